/*
 * Shows one battle slot's character as an AWT component: the face image, an HP bar, an attack-mode
 * icon and a frame while the mouse is over it. init must run before setID or paint, because it
 * fetches the current PlayerInfo and creates the image manager that every window shares. paint
 * checks that the slot still holds the same character and reloads the face and bar if not. A click
 * notifies the registered ActionListeners with the command "CHAR_CLICKED".
 */
import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.IOException;

/**
 *  プレイヤー情報ウィンドウ。
 */
public class PlayerCharWindow extends Component implements MouseListener {
    /** 顔グラ。 */
    Image face_img;
    /** キャラクタＩＤ */
    int pcid;
    /** 情報*/
    PlayerInfo pl_info;
    /** キャラ情報 */
    PlayerCharInfo info;
    /** パラメータバー */
    ParamBar hp_bar;
    /** モード表示 */
    boolean mode_view;
    /**
     * Index 0 is the physical-attack icon, index 1 the magic icon; both are loaded in init.
     */
    Image[] mode_icon;
    /** フォーカス */
    boolean focus;
    Color   focus_color;
    /**
     * Shared by every window and created by the first init from the props file.
     */
    static ImageManager im_mgr;
    ActionListener listener;
    /** コンストラクタ */
    public PlayerCharWindow() {
        // The HP bar sits near the bottom of this fixed 160 by 240 area.
        setSize( 160, 240 );
        hp_bar = new ParamBar();
        hp_bar.bounds.setBounds( 15, 218, 130, 8 );
        pcid = 0;

        focus = false;
        focus_color = new Color( 255, 128, 200 );

        mode_view = false;
        mode_icon = new Image[2];

        addMouseListener( this );
    }
    /**
     * 初期化
     */
    public void init() throws IOException {
        pl_info = PlayerInfo.getDefaultInfo();

        if ( im_mgr == null ) {
            im_mgr = new ImageManager( "resource/PlayerCharWindow.props" );
        }
        // Starts with the dummy face and an empty bar until setID or HotInit picks a character.
        setInfo( null );
        mode_icon[0] = im_mgr.getImage( "atk_direct", true );
        mode_icon[1] = im_mgr.getImage( "atk_magic", true );
    }
    /**
     * Reload from the current player info.
     */
    public void HotInit() {
        pl_info = PlayerInfo.getCurrentInfo();
        // pcid is the slot index passed to getCurrentCharInfo.
        if ( pcid >= 0 )
            setInfo( pl_info.getCurrentCharInfo( pcid ) );
    }
    /**
     * set Status.
     */
    void setInfo( PlayerCharInfo player_info ) {
        info = player_info;
        if ( player_info != null ) {
            // Bar maximum comes from the scaled-down max HP, its value from current HP.
            hp_bar.max = player_info.getMaxHP();
            hp_bar.value = player_info.hp;
            face_img = im_mgr.getImage( "pface_" + player_info.id, true );
        } else {
            // A maximum of 1 with value 0 draws an empty bar when there is no character.
            hp_bar.max = 1;
            hp_bar.value = 0;
            face_img = im_mgr.getImage( "pface_dummy" );
        }
        im_mgr.waitForLoading();
    }
    /**
     * set CharID.
     */
    public void setID( int id ) {
        // id is a battle slot, 0 to 2, as in HotInit and paint; an empty slot keeps the dummy face.
        pcid = id;
        PlayerCharInfo pc_info = pl_info.getCurrentCharInfo( id );
        if ( pc_info != null ) {
            setInfo( pc_info );
        }
    }
    /**
     * get PlayerCharInfo
     */
    public PlayerCharInfo getInfo() {
        return info;
    }
    /**
     * Use Mode View
     */
    public void setModeView( boolean b ) {
        mode_view = b;
    }
    public boolean isModeView() {
        return mode_view;
    }

    /**
     *  Drawing
     */
    public void paint( Graphics g ) {
        // Compares references, so a new character in the slot, or an emptied slot, reloads the
        // face and bar before drawing.
        if ( pl_info.getCurrentCharInfo(pcid) != info ) {
            System.out.println( "ReSync CharInfo" );
            setInfo( pl_info.getCurrentCharInfo(pcid) );
        }
        g.drawImage( face_img, 0, 0, this );
        if ( info != null ) {
            // HP is refreshed on every paint, but the bar's maximum is set only in setInfo.
            hp_bar.value = info.hp;
            hp_bar.paint( g );
            
            Dimension sz = getSize();

            /* Show Attack Mode */
            if ( mode_view ) {
                // Attack types other than these two draw no icon; the icon sits 38 px from the
                // right edge and 4 px from the top.
                switch( info.getAttackType() ) {
                case CharInfo.ATK_PHISIC:
                    g.drawImage( mode_icon[0], sz.width-38, 4, this );
                    break;
                case CharInfo.ATK_MAGIC:
                    g.drawImage( mode_icon[1], sz.width-38, 4, this );
                    break;
                }
            }

            if ( focus ) {
                g.setColor( focus_color );
                // Frame inset 2 px from each edge.
                g.drawRect( 2, 2, sz.width-5, sz.height-5 );
            }
        }
    }
    /**
     *  Handling
     */
    public void mouseClicked( MouseEvent evt ) {
        // Every click sends the command with this window as the event source.
        procAction( "CHAR_CLICKED" );
    }
    /** discarded */
    public void mousePressed( MouseEvent evt ) {
    }
    /** discarded */
    public void mouseReleased( MouseEvent evt ) {}
    /** Focus on. */
    public void mouseEntered( MouseEvent evt ) {
        focus = true;
        repaint();
    }
    /** Focus off. */
    public void mouseExited( MouseEvent evt ) {
        focus = false;
        repaint();
    }
    /** Action Listenerを追加する。*/
    public void addActionListener( ActionListener l ) {
        // Chains listeners into one multicaster; the field starts null.
        listener = AWTEventMulticaster.add( listener, l );
    }
    /** Action Listenerを取り除く。*/
    public void removeActionListener( ActionListener l ) {
        listener = AWTEventMulticaster.remove( listener, l );
    }
    /** Notify listeners with the given command. */
    void procAction( String command ) {
        // Builds no event when no listener is registered.
        if ( listener != null ) {
            ActionEvent evt = new ActionEvent( this, ActionEvent.ACTION_PERFORMED, command );
            listener.actionPerformed( evt );
        }
    }
}
