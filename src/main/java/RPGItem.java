/*
 * A named item with a type bitmask: the low bit marks a usable item, and the bits under EQUIP_MASK
 * mark where it can be equipped.
 */
import java.io.Serializable;

/**
 * Generic Item Object
 */
public class RPGItem implements Serializable {
    /** Short Name */
    String name;
    /** ID-No */
    int id;
    /** Type */
    int type;

    static final int USE_ITEM = 0x0001;

    /** Equipment Type */
    static final int EQUIP_MASK = 0xff00;

    /**
     * Each equipment kind is one bit inside EQUIP_MASK, so isType(EQUIP_MASK) is true for any
     * equippable item.
     */
    static final int EQUIP_HEAD  = 0x2000;
    static final int EQUIP_WEAPON = 0x1000;
    static final int EQUIP_BODY_TOP = 0x0800;
    static final int EQUIP_BODY_BOTTOM = 0x0400;
    static final int EQUIP_BODY_SET    = 0x0200;
    static final int EQUIP_ETC = 0x0100;

    /** Default Constructor. */
    public RPGItem() {
        // Type stays 0, which matches no mask.
        name = "";
    }
    /** Constructor */
    public RPGItem( String name, int type ) {
        this.name = name;
        this.type = type;
    }
    /** get Type */
    public int getType() {
        return type;
    }
    /** Check Type. */
    public boolean isType( int tpmask ) {
        // True if any bit of the mask is set: type 0x2001 matches both EQUIP_HEAD and USE_ITEM.
        return ( type & tpmask ) != 0;
    }
}
