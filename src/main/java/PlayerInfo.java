/*
 * Holds the party's state: six characters, 180 item slots, three battle slots that map to
 * character indices, and the current floor. One shared instance is reached through getCurrentInfo,
 * which builds a fresh initial instance the first time it finds none. getCharInfo returns a
 * character by its own index; getCurrentCharInfo goes through the battle slots.
 */
import java.io.IOException;
import java.io.Serializable;

/**
 *  プレイヤーの情報
 */
class PlayerInfo implements Serializable {
    /**
     * Indices into char_info, matching the PlayerCharInfo table order.
     */
    static final int MILFY  = 0;
    static final int RANPHA = 1;
    static final int MINT   = 2;
    static final int FORTE  = 3;
    static final int VANILLA = 4;
    static final int CHITOSE = 5;

    /** キャラクタ情報。 */
    private PlayerCharInfo[] char_info;
    /** アイテム */
    RPGItem[] item;

    /** 現在のプレイヤー */
    int[] btl_char;
    int main_char;
    /** 現在のフロア */
    int floor;
    /** 最大フロア */
    int max_floor;

    /**
     * Shared instance returned by getCurrentInfo and replaced by setCurrentInfo or load.
     */
    static PlayerInfo current_info;

    /** コンストラクタ */
    public PlayerInfo() {
        char_info = new PlayerCharInfo[ 6 ];
        // 30*6 gives 180 slots, all empty at first.
        item = new RPGItem[ 30*6 ];
        for ( int i = 0 ; i < char_info.length ; i++ ) {
            char_info[i] = new PlayerCharInfo( i );
        }
        btl_char = new int[ 3 ];
        for ( int i = 0 ; i < btl_char.length ; i++ ) {
            // Slots start holding characters 0, 1 and 2; a negative entry marks an empty slot.
            btl_char[i] = i;
        }
        main_char = 0;
        // max_floor keeps its default of 0.
        floor = 1;
    }
    /**
     * 指定されたキャラクタ情報を取り出す。（現在の構成に影響されない。）
     */
    public PlayerCharInfo getCharInfo( int i ) {
        if ( ( 0 <= i ) && ( i < char_info.length ) )
            return char_info[i];
        else
            return null;
    }
    /**
     * 現在のキャラ情報を取り出す。
     * @param i 現在の編成でのキャラクタ位置
     */
    public PlayerCharInfo getCurrentCharInfo( int i ) {
        // i must be 0 to 2 or the array access throws; a negative slot entry gives null.
        if ( btl_char[i] >= 0 )
            return char_info[ btl_char[i] ];
        else
            return null;
    }
    /**
     * 現在のフロアを取得する。
     */
    public int getFloor() {
        return floor;
    }
    /**
     * Add Item.
     */
    public void addItem( RPGItem it ) {
        // Fills the first empty slot; when all 180 are full, the item is not stored.
        for ( int i = 0 ; i < item.length ; i++ ) {
            if ( item[i] == null ) {
                item[i] = it;
                break;
            }
        }
    }
    
    
    
    /** Get Current Player Info */
    public static PlayerInfo getCurrentInfo() {
        if ( current_info == null ) {
            System.err.println( "GetNullInfo!!" );
            try {
                // If load throws, the stack trace is printed and null is returned.
                load();
            } catch ( IOException ex ) {
                ex.printStackTrace();
            }
        }
        return current_info;
    }
    /** Set Current Player Info */
    public static void setCurrentInfo( PlayerInfo info ) {
        current_info = info;
    }
    /** Same as getCurrentInfo(). */
    public static PlayerInfo getDefaultInfo() {
        return getCurrentInfo();
    }
    /**
     *  Set Initial Player-Info.
     */
    public static void setInitialInfo() {
        setCurrentInfo( new PlayerInfo() );
    }
    /** Data Load. */
    public static void load() throws IOException {
        // Builds a new initial party rather than reading stored data.
        setInitialInfo();
    }
}
