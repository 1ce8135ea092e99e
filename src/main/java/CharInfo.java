/*
 * Holds a character's stats as integers scaled by 1024 and grows them on level-up. The getters
 * shift right by 10 to give whole points. levelUp advances each stat by a level-dependent multiple
 * of its step through nextParam, which a subclass may override. It then refills hp and raises
 * level.
 */
import java.io.Serializable;

/**
 *
 * キャラクターの情報を表すクラスです。<br>
 * プレイヤのキャラとエネミーの基底クラスになります。<br>
 *
 */

class CharInfo implements Serializable {
    /* id は敵の場合用紙に印刷している番号、プレイヤの場合、
     * パーティーメンバの番号を表す */
    int id;

    /* キャラの名前です */
    String name;

    /* キャラの現在のHP値です */
    int hp;

    /* キャラ能力値関係 [x 1024] */
    int max_hp;
    /* キャラの現在攻撃力です */
    int off;
    /* キャラの現在防御値です */
    int def;
    /* キャラの現在魔力です */
    int mgc;
    /* キャラの現在魔力ガードです */
    int spi;
    /* キャラの現在の素早さです */
    int spd;

    /* 次のレベルに上がる際の能力値増加値
     * [x 1024] */
    int step_max_hp;
    int step_off;
    int step_def;
    int step_mgc;
    int step_spi;
    int step_spd;

    /* キャラの現在のレベルです */
    int level;

    /* キャラの現在の経験値です */
    int exp;

    /* 物理攻撃か魔法攻撃かを表します */
    int atk_type;
    static final int ATK_PHISIC = 1, ATK_MAGIC = 2;

    public CharInfo() {}

    /* 名前を返します */
    public String getName(){	return name;}

    /* 攻撃力を返します */
    public int getAttack() {
	// Only ATK_MAGIC selects magic; any other value, including the 0 of a new object, falls back
	// to offence.
	if(atk_type == ATK_MAGIC) return getMagic();
	return getOffence();
    }

    /* 最大ヒットポイントを返します */
    public int getMaxHP(){	return max_hp >> 10;}

    /* 攻撃力を返します */
    public int getOffence(){	return off >> 10;}

    /* 防御力を返します */
    public int getDefence(){	return def >> 10;}

    /* 魔法値を返します */
    public int getMagic(){	return mgc >> 10;}

    /* 魔法ガードを返します */
    public int getSpirit(){	return spi >> 10;}

    /* 素早さを返します */
    public int getSpeed(){	return spd >> 10;}

    /* レベルを返します */
    public int getLevel(){	return level;}

    /* 経験値を返します */
    public int getExp(){	return exp;}

    /* 攻撃タイプを設定します */
    public void setAttackType(int type) {
	atk_type = type;
    }

    public int getAttackType(){
	return atk_type;
    }

    /* HPを回復します */
    public void recovery(){
	hp = getMaxHP();
    }

    /* レベルアップメソッド
     * 1レベル上がったときの能力値の増加を決定します。*/
    public void levelUp(){

	off 	= nextParam(off, step_off);
	def 	= nextParam(def, step_def);
	mgc 	= nextParam(mgc, step_mgc);
	spi 	= nextParam(spi, step_spi);
	spd 	= nextParam(spd, step_spd);
	max_hp 	= nextParam(max_hp, step_max_hp);
	// hp is kept in whole points while max_hp is scaled, hence the shift. level is raised only
	// after every stat, so nextParam sees the old level for all six.
	hp = max_hp >> 10;
	level++;
    }

    public void levelUp(int lv) {
	// Repeats single level-ups, so lv of zero or less leaves the character unchanged.
	for(int i = 0; i < lv; i++)
	    levelUp();
    }

    /* 次の能力値パラメタを返します */
    int nextParam(int cur_param, int step_param) {
	// The multiplier rises once every 10 levels: levels 0 to 9 give 10/10 + 2 = 3, and level 10
	// gives 4. A step of 512 at level 0 adds 1536, which is 1.5 points.
	return cur_param + ( (level+10)/10 + 2) * step_param;
    }
}
