/*
 * Builds enemies either from one line of a Shift_JIS text resource or at random from two drawn
 * types. newEnemy averages the levels of the default party's five members and draws a level
 * between that average and the floor. It then levels up a base enemy from newBaseEnemy. The first
 * type sets the name prefix, offence, magic and speed. The second sets the suffix, HP, defence and
 * spirit, and bonus adds both types' bonus columns.
 */
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.StringTokenizer;

/**
 * 敵の状態を示す構造体です。<br>
 */
class EnemyInfo extends CharInfo {
    int bonus;

    public int getBonus(){
	return bonus;
    }
    
    void loadBaseParam(int num) throws IOException {

	InputStream in = getClass().getResourceAsStream("enemy_param.txt");
	BufferedReader reader = new BufferedReader(new InputStreamReader(in, "Shift_JIS"));

	// Skips the first num lines and parses the next, so lines count from zero while id becomes num
	// - 1.
	for(int i=0;i<num;i++) reader.readLine();
	String line = reader.readLine();

	reader.close();
	StringTokenizer st = new StringTokenizer(line, ",", false);

	id = num - 1;
	name = st.nextToken();
	// Fields must appear in file order: name, HP, offence, defence, magic, spirit, experience.
	// Each number is stored scaled by 1024, but hp is kept in whole points.
	max_hp = (int)(Double.parseDouble(st.nextToken()) * 1024);
	hp = getMaxHP();
	off = (int)(Double.parseDouble(st.nextToken()) * 1024);
	def = (int)(Double.parseDouble(st.nextToken()) * 1024);
	mgc = (int)(Double.parseDouble(st.nextToken()) * 1024);
	spi = (int)(Double.parseDouble(st.nextToken()) * 1024);
	exp = (int)(Double.parseDouble(st.nextToken()) * 1024);
    }

    /* 次の能力値パラメタを返します */
    int nextParam(int cur_param, int step_param) {
	// Enemies gain one more step per level than the base rule: levels 0 to 9 give a multiplier of
	// 4.
	return cur_param + ( (level+10)/10 + 3) * step_param;
    }

    static final String[] name_a = {"α", "β", "γ", "δ", "ε", "ζ", "η", "θ"};
    static final String[] name_b = {"I", "II", "III", "IV", "V", "VI", "VII", "VIII"};

    static final double[] type_rate = {
	0.20, 0.13, 0.13, 0.13, 0.10, 0.10, 0.10, 0.10
    };

    /**
     * 能力値の基本値と増加値です。<br>
     * インデックスは prm_type の値で選びます。<br>
     */
    static final int[]
	prm_hp   = { 600,  450},
	prm_hpst = {  20,   15},
	prm_atk  = { 300,  200},
	prm_atkst= {   8,    6},
	prm_def  = { 200,  165},
	prm_defst= {   8,    5},
	prm_spd  = { 240,   12},
	prm_spdst= {  12,    6};

    static final int[][] prm_type = {
	/*  HP/SPD OFF/DEF MGC/SPI BONUS */
	{ 0,  0,  0,  0},
	{ 0,  0,  1,  1},
	{ 0,  1,  0,  1},
	{ 1,  0,  0,  1},
	{ 0,  1,  1,  2},
	{ 1,  0,  1,  2},
	{ 1,  1,  0,  2},
	{ 1,  1,  1,  3}
    };

    public static EnemyInfo newEnemy(int floor) {
	// 敵キャラの大体のレベルを設定します。
	// パーティーの平均レベルに近いレベルになるようにします。
	PlayerInfo pinfo = PlayerInfo.getDefaultInfo();
	int ave_level = 0;

	for(int i = 0; i < 5; i++) {
	    PlayerCharInfo pc_info = pinfo.getCharInfo(i);
	    ave_level += pc_info.getLevel();
	}
	// Integer division truncates: levels 1, 2, 2, 3 and 3 sum to 11, and 11 / 5 gives 2.
	ave_level /= 5;

	// ミニマムレベルは、平均レベルが現在の階より大きい場合現在の階、なければ平均レベル。
	int lv_min = (ave_level < floor) ? ave_level : floor;
	// マックスレベルは、平均レベルが現在の階より大きい場合平均レベル、なければ現在の階。
	int lv_max = (ave_level > floor) ? ave_level : floor;

	// Uniform over lv_min..lv_max inclusive. For example, average 2 and floor 5 give 0..3 plus 2,
	// which is 2 to 5.
	int e_lv = (int)(Math.random() * (lv_max - lv_min + 1)) + lv_min;
	EnemyInfo res_enemy = newBaseEnemy();
	res_enemy.levelUp(e_lv);
	res_enemy.hp = res_enemy.getMaxHP();

	return res_enemy;
    }

    public static EnemyInfo newBaseEnemy() {
	// type_a：ベースの敵タイプ
	// type_b：肩書きの敵タイプ
	int type_a = getRandomType(), type_b = getRandomType();
	EnemyInfo info = new EnemyInfo();
	// Packs both types into 0..63. EnemyWindow splits it back, with / 8 for the face and % 8 for
	// the tint.
	info.id		= type_a * 8 + type_b;

	info.name	= name_a[type_a] + name_b[type_b];
	// Base values are multiplied by 64 against the 1024 scale, so they count sixteenths of a
	// point. For example, 600 * 64 = 38400, which getMaxHP shows as 37.
	info.max_hp	= prm_hp	[prm_type[type_b][0]] * 64;
	info.off	= prm_atk	[prm_type[type_a][1]] * 64;
	info.def	= prm_def	[prm_type[type_b][1]] * 64;
	info.mgc	= prm_atk	[prm_type[type_a][2]] * 64;
	info.spi	= prm_def	[prm_type[type_b][2]] * 64;
	info.spd	= prm_spd	[prm_type[type_a][0]] * 64;

	info.step_max_hp	= prm_hpst	[prm_type[type_b][0]] * 64;
	info.step_off		= prm_atkst	[prm_type[type_a][1]] * 64;
	info.step_def		= prm_defst	[prm_type[type_b][1]] * 64;
	info.step_mgc		= prm_atkst	[prm_type[type_a][2]] * 64;
	info.step_spi		= prm_defst	[prm_type[type_b][2]] * 64;
	info.step_spd		= prm_spdst	[prm_type[type_a][0]] * 64;

	info.bonus = prm_type[type_a][3] + prm_type[type_b][3];

	info.hp = info.getMaxHP();

	return info;
    }

    static int getRandomType() {
	// Walks the cumulative rates. For example, a draw of 0.25 is 0.05 after type 0 and -0.08 after
	// type 1, giving type 1. The rates add up to about 0.99, so a draw above that reaches the end
	// and returns 0.
	double tp = Math.random();

	for(int i = 0; i < type_rate.length; i++) {
	    tp -= type_rate[i];
	    if(tp <= 0) {
		System.out.println("TYPE: " + i);
		return i;
	    }
	}
	System.out.println("Unexpected Type!");
	return 0;
    }
}
