/*
 * Holds one player character's stats, experience and equipment. Stats are kept as fixed-point
 * numbers: setBaseParam copies a character's row from the base_ tables, multiplied by 64. Each
 * stat getter adds the matching field of the six equipment slots and then shifts right by 10,
 * dividing by 1024. addExp hands surplus experience to levelUp, which CharInfo supplies, as many
 * times as the level*100 threshold allows. The main method prints the first five characters' stats
 * after a given number of level-ups.
 */
import java.io.Serializable;

/**
 * The Status Object of Character.
 */
class PlayerCharInfo extends CharInfo implements Serializable {

    /**
     * Indices into the base_ tables below, in the same order; setBaseParam takes one of them.
     */
    static final int MILFY  = 0;
    static final int RANPHA = 1;
    static final int MINT   = 2;
    static final int FORTE  = 3;
    static final int VANILLA = 4;
    static final int TITOSE = 5;
    /* Complete Name */
    String fullname;
    /** Character Status */
    int status;
    /** Special Class */
    SpecialClass special_class;
    /** Item */
    EquipItem weapon;
    /**
     * Every stat getter reads all six slots; an empty slot (null) adds nothing.
     */
    EquipItem head;
    EquipItem body_top;
    EquipItem body_bottom;
    // Abstract Equip
    EquipItem etc_a;
    EquipItem etc_b;
    /** Special Mode */
    boolean special_mode;
    
    /** Empty Character */
    public PlayerCharInfo() {
        // Fills in only level, exp, status, class and attack type; name and stats come from
        // setBaseParam.
        level = 1;
        exp = 0;
        status = 0;
        special_class = null;
        atk_type = ATK_PHISIC;
    }
    /**
     * Constructor with initial ID.
     */
    public PlayerCharInfo( int num ) {
        // Runs after the field initializers, so the base_ tables are already filled; num outside 0
        // to 5 throws ArrayIndexOutOfBoundsException.
        setBaseParam( num );
    }
    /**
     *  Return Longname Avairable
     */
    public String getFullName() {
        if ( special_class != null ) {
            // With a special class, the class name comes first and the full name follows in double
            // quotes.
            return special_class.name + "\"" + fullname + "\"";
        } else
            return fullname;
    }
    /**
     *  return maximum HP.
     */
    public int getMaxHP() {
        // Undoes the fixed-point scale: base_hp 480 is stored as 480*64 = 30720, and 30720 >> 10
        // gives 30.
        return max_hp >> 10;
    }
    /**
     * Returns The Value used for Attacking
     */
    public int getAttack() {
        // ATK_MAGIC attacks with magic; any other value falls back to offence.
        if ( atk_type == ATK_MAGIC )
            return getMagic();
        else
            return getOffence();
    }
    /**
     *  Offence counting Equip's affect.
     */
    public int getOffence() {
        // Equipment values are added before the shift, so they count in the same 1/1024 units as
        // the stored stat.
        int eq = getEqOff( head ) + getEqOff( weapon ) + 
            getEqOff( body_top ) + getEqOff( body_bottom ) +
            getEqOff( etc_a    ) + getEqOff( etc_b );
        // Truncates toward zero for non-negative sums: 165*64 = 10560 plus no equipment gives 10
        // (10560/1024 is 10.3).
        return (off + eq) >> 10;
    }
    /*  Calks Equip's Offencevalue */
    private int getEqOff( EquipItem eq ) {
        if ( eq == null )
            return 0;
        return eq.off;
    }
    /**
     *  Defence.
     */
    public int getDefence() {
        int eq = getEqDef( head ) + getEqDef( weapon ) + 
            getEqDef( body_top ) + getEqDef( body_bottom ) +
            getEqDef( etc_a    ) + getEqDef( etc_b );
        return (def + eq) >> 10;
    }
    int getEqDef( EquipItem eq ) {
        if ( eq == null )
            return 0;
        return eq.def;
    }
    /**
     *  Magic Power.
     */
    public int getMagic() {
        int eq = getEqMgc( head ) + getEqMgc( weapon ) + 
            getEqMgc( body_top ) + getEqMgc( body_bottom ) +
            getEqMgc( etc_a    ) + getEqMgc( etc_b );
        return (mgc + eq) >> 10;
    }
    int getEqMgc( EquipItem eq ) {
        if ( eq == null )
            return 0;
        return eq.mgc;
    }
    
    /**
     * Spirit.
     */
    public int getSpirit() {
        int eq = getEqSpi( head ) + getEqSpi( weapon ) + 
            getEqSpi( body_top ) + getEqSpi( body_bottom ) +
            getEqSpi( etc_a    ) + getEqSpi( etc_b );
        return (spi + eq) >> 10;
    }
    int getEqSpi( EquipItem eq ) {
        if ( eq == null )
            return 0;
        return eq.spi;
    }
    /**
     * Return Round Speed.
     */
    public int getSpeed() {
        int eq = getEqSpd( head ) + getEqSpd( weapon ) + 
            getEqSpd( body_top ) + getEqSpd( body_bottom ) +
            getEqSpd( etc_a    ) + getEqSpd( etc_b );
        return (spd + eq) >> 10;
    }
    int getEqSpd( EquipItem eq ) {
        if ( eq == null )
            return 0;
        return eq.spd;
    }
    /**
     *  Add Experience Value.
     */
    void addExp( int ex ) {
        // The threshold is level*100 and is recomputed after each level-up: at level 1 with exp 0,
        // adding 250 leaves 150 after the first levelUp.
        exp += ex;
        if ( exp >= level*100 ) {
            exp -= level*100;
            levelUp();
            // Recursing with 0 adds nothing but rechecks the threshold under the new level, so one
            // large gain can cause several level-ups.
            addExp(0);
        }
    }
    /**
     * Check Special Class Modify.
     */
    public void checkSpecialClass() {
        // Replaces any current class with whatever SpecialClass derives from this character's
        // state, which may be null.
        special_class = SpecialClass.getSpecialClass( this );
    }
    /**
     * Prepare Charactor With given number
     */
    void setBaseParam( int num ) {
        id = num;
        name = base_name[num];
        fullname = base_fullname[num];
        // Every base value and per-level step is scaled by 64 into the same fixed-point form the
        // getters shift down by 10.
        max_hp = base_hp[num] * 64;
        step_max_hp = base_step_hp[num] * 64;
        off = base_off[num] * 64;
        step_off = base_step_off[num] * 64;
        def = base_def[num] * 64;
        step_def = base_step_def[num] * 64;
        mgc = base_mgc[num] * 64;
        step_mgc = base_step_mgc[num] * 64;
        spi = base_spi[num] * 64;
        step_spi = base_step_spi[num] * 64;
        spd = base_spd[num] * 64;
        step_spd = base_step_spd[num] * 64;
        
        // Current HP starts full, in plain units: the scaled maximum shifted right by 10.
        hp = max_hp >> 10;
        level = 1;
        exp = 0;

        status = 0;
        special_class = null;
        atk_type = ATK_PHISIC;
    }
    /** ショートネーム */
    String base_name[] = { "ミルフィー", "蘭花", "ミント", "フォルテ", 
                           "ヴァニラ", "ちとせ" };
    /**
     * Rows are indexed by character number; each table has six entries, one per constant above.
     */
    String base_fullname[] = { "ミルフィーユ・桜葉", "蘭花・フランボワーズ",
                               "ミント・ブラマンシュ", "フォルテ・シュトーレン",
                               "ヴァニラ・Ｈ", "烏丸ちとせ" };
    /**
     * Starting values before scaling; the step_ tables hold the per-level increments in the same
     * units.
     */
    int base_hp[] = {  480,  500,  450,  520,  464,  479 };
    int base_step_hp[] = {  10,   11,    8,   12,    9,   10 };
    int base_off[] = {  165,  176,  144,  190,  128,  175 };
    int base_step_off[] = {   6,    8,    5,   9,     2,    7 };
    int base_def[] = {  155,  150,  136,  180,  176,  149 };
    int base_step_def[] = {   6,    5,    4,    9,    8,    5 };
    int base_mgc[] = {  158,  144,  190,  128,  180,  148 };
    int base_step_mgc[] = {   6,    4,   10,    1,    8,    5 };
    int base_spi[] = {  162,  140,  178,  136,  194,  168 };
    int base_step_spi[] = {   6,    4,    8,    2,   10,    7 };
    int base_spd[] = {  160,  180,  152,  168,  120,  155 };
    int base_step_spd[] = {   6,    8,    5,    7,    3,    6 };
    
    /**
     * Prints a header, then one line per character with level, HP and the five stats shifted down
     * to plain units.
     */
    public static void main( String[] args ) {
        System.out.println("ST:Name  \t:L:H:A:D:M:S:S");

        int level = 0;
        if ( args.length > 0 ) {
            // The argument is the target level: levelUp runs one time fewer, since every character
            // starts at level 1.
            level = Integer.parseInt( args[0] ) - 1;
        }
        // Runs for characters 0 to 4 only.
        for ( int i = 0 ; i < 5 ; i++ ) {
            PlayerCharInfo info = new PlayerCharInfo(i);
            for ( int l = 0 ; l < level ; l++ ) {
                info.levelUp();
            }
            System.out.println("ST:" + info.name + "\t:"
                               + info.level + ":"
                               + info.hp + ":"
                               + (info.off >> 10) + ":"
                               + (info.def >> 10) + ":"
                               + (info.mgc >> 10) + ":"
                               + (info.spi >> 10) + ":"
                               + (info.spd >> 10) );
        }
        
    }
    
}
