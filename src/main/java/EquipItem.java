/*
 * Equipment item carrying five stat bonuses, a hidden value and five six-entry affinity arrays.
 * Its item level is the sum of the five bonuses plus the hidden value.
 */
import java.io.Serializable;

/**
 *
 * 装備品アイテムクラス
 *
 */

class EquipItem extends RPGItem implements Serializable {
    // 攻撃値・防御値
    int off, def, mgc, spi, spd;

    // 隠し効果
    int hidden = 0;

    // 相性値
    int coff[], cdef[], cmgc[], cspi[], cspd[];

    int getItemLevel() {
	// For example, off 3 and def 2 with everything else 0 give level 5.
	return off + def + mgc + spi + spd + hidden;
    }

    EquipItem() {
	spd = spi = mgc = def = off = 0;
	coff = new int[6]; cdef = new int[6]; cmgc = new int[6]; cspi = new int[6]; cspd = new int[6];
	for(int i = 0 ; i < 5; i++)
	    coff[i] = cdef[i] = cmgc[i] = cspi[i] = cspd[i] = 0;
    }

    EquipItem(String name, int type) {
	this();
	this.name = name; this.type = type;
    }
}
