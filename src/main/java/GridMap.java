import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Random;
import java.util.Vector;

/**
 * クラス　GridMap：マップ表示のキャンバス
 */
public class GridMap
            extends Component  
			implements Runnable {
	
	volatile MapModel model;				// マップデータモデル
	/**
	 * Indexed mask[y][x]; true means the tile is still hidden and drawn in mask_col.
	 */
	volatile boolean[][] mask;
	
	Color mask_col;
	/**
	 * Indexed by tile code from the model: 2 floor, 3 and 4 stairs, 5 item.
	 */
	Color[] map_col;
	
	Point player_pt;
	Color player_col;

	MapEnemy[] enemy;
	Color enemy_col;

	int cols;
	int rows;

	int grid_size;		// グリッドのサイズ

	Thread th;				// 移動コントロールスレッド
	volatile boolean isQuit;		// スレッド停止セット
	volatile int mv_x,mv_y;					// カーソルの動き
	
	Random rnd;

	public GridMap(){
		setSize(300,300);
		player_pt = new Point();
		player_col = Color.white;
		enemy = new MapEnemy[20];
		enemy_col = new Color(220,0,150); // ちょい赤紫
		
		grid_size = 10;
		
		cols = 30;
		rows = 30;
		
		mask = new boolean[rows][cols];
		mask_col = Color.black;
		
		map_col = new Color[6];
		map_col[0] = new Color(0,0,200);	// 水
		map_col[1] = Color.gray;		// 壁
		map_col[2] = new Color(190,190,190);	// 床
		map_col[3] = Color.green;		// 上り階段
		map_col[4] = Color.green;		// 下り階段
		map_col[5] = new Color(250,180,0);	// 元気薬の色

		rnd = new Random();
		// Builds a map at once so paint works before start.
		newMap(1);				// 初期マップ設定
		th = new Thread(this);
		mv_y =0;
		mv_x =0;
	}
	
	public void start(){		// thread start
		th.start();
	}

	/**
	 * メソッドnewMap()：
	 * マップを新しく生成
	 *
	 * @param level マップレベル
	 */
	public void newMap(int level){
		newMap(level, false);
	}
	// スペシャル
	public void newMap(int level, boolean reverse){
		// マップ
		model = MapGen.newMap(cols,rows);
		// 初期位置、次のロケーションに合わせて
		if(reverse)
			player_pt.setLocation(model.getEndPoint());
		else
			player_pt.setLocation(model.getStartPoint());
		
		// エネミーの生成
		for(int i =0; i<enemy.length;i++)
			enemy[i] = null;
		for(int i =0; i<10;i++)
			addEnemy();

		// マスクの敷設
		for(int i=0;i < rows;i++)
			for(int j=0;j < cols;j++)
				mask[i][j] = true;
				
		// 周辺5x5エリアの表示
		openArea(player_pt,2);
	}
	
	/**
	 * メソッドpaint:
	 * グラフィック再定義
	 *
	 * @param g 描画コンテキスト
	 */
	public void paint(Graphics g){
		partPaint(g,0,0,cols,rows);
	}

	/**
	 * メソッドpartPaint：
	 * 部分的な再描画メソッド
	 *
	 * @param g 描画コンテキスト
	 * @param cx タイルX軸インデックスの開始
	 * @param cy タイルY軸インデックスの開始
	 * @param ma_cx タイルX軸インデックスの上限
	 * @param ma_cy タイルY軸インデックスの上限
	 */
	public void partPaint(Graphics g, int cx, int cy, int ma_cx, int ma_cy){
		// 再描画エリアの指定
		int x, y;
		// Bounds are tile indices with exclusive upper limits; paint passes the whole grid.
		for(y=cy; y < ma_cy; y++){
			for(x=cx; x < ma_cx; x++){
				if(!mask[y][x])
					g.setColor(map_col[model.getData(x,y)]);
				else
					g.setColor(mask_col);
				g.fillRect(x*grid_size, y*grid_size,
								grid_size,grid_size);
			}
		}

		// プレイヤー範囲内の再描画範囲指定
		Rectangle clip = new Rectangle(cx, cy, ma_cx-cx, ma_cy-cy);
		if(clip.contains(player_pt))
			plotMap(g, player_pt, player_col);

		// エネミー範囲内描画
		for(int i=0; i < enemy.length;i++){
			if(enemy[i] != null && clip.contains(enemy[i].pt))
				plotMap(g, enemy[i].pt, enemy_col);
		}
	}
	
	/**
	 * メソッドplotMap：
	 * マップセルの描画
	 *
	 * @param g 描画コンテキスト
	 * @param pt 代表位置
	 * @param col そのときの色
	 */
	void plotMap(Graphics g, Point pt, Color col){
		// Hidden tiles never show actors.
		if(mask[pt.y][pt.x])		// マスクされている場合
			return;
		
		g.setColor(col);
		g.fillRect(pt.x * grid_size,
						pt.y * grid_size, grid_size, grid_size);
	}
	
	public void update(Graphics g){		// パレットが外来（＾＾；
		paint(g);
	}
	
	public Dimension getPreferredSize(){
		return getSize();
	}

	/**
	 * メソッドmovePlayer:
	 * プレイヤーをmove/x,move/yだけ移動させる
 	 */
	public void movePlayer(int mx, int my){
		// Only stores one pending step and wakes run; a second call before run picks it up
		// replaces the first. run takes a step stored while it was busy without waiting.
		synchronized(this){
			mv_x = mx;
			mv_y = my;
			notifyAll();
		}
	}

	/**
	 * メインルーチン
	 */
	public void run(){
		Graphics g;
		try{
			isQuit = false;
			while(!isQuit){
				synchronized(this){
					// Each loop runs one step only when movePlayer notifies, or has already.
					if(mv_x == 0 && mv_y == 0)
						wait();
					if(model.checkData(player_pt.x + mv_x,player_pt.y + mv_y))
						player_pt.translate(mv_x,mv_y);
					mv_x = 0;
					mv_y = 0;
				}
				// 線形しないようにスレッド分離ど
				g = getGraphics();
				openArea(player_pt,2);		// 補助マスク解除
				// Checked before and after enemies move, so contact in either order starts a
				// fight.
				checkEnemy();
				paint(g);					// 再描画
				moveEnemies();
				// 落し物をチェック
				checkItem();
				// 敵のチェック
				checkEnemy();
				// ここらでチップチェック
				checkStair();

				// 共通して
				fireAction();
				g.dispose();
			}
		}catch(InterruptedException ex){
			ex.printStackTrace();
			System.out.println(ex);
		}
	}
	
	/**
	 * メソッド：マスク解除
	 * 
	 * @param pt 現在位置
	 * @param num 周囲展開数
	 */
	void openArea(Point pt, int num){
		// 基本4方向
		mask[pt.y][pt.x - 1] = false;
		// No bounds checks; the player must stay at least num tiles in from the edge of the array.
		mask[pt.y][pt.x + 1] = false;
		mask[pt.y - 1][pt.x] = false;
		mask[pt.y + 1][pt.x] = false;
		// num 2 reveals the 3x3 square plus one step further along each walkable direction.
		if(--num > 0){
			// 基本座標4方向
			mask[pt.y - 1][pt.x - 1] = false;
			mask[pt.y - 1][pt.x + 1] = false;
			mask[pt.y + 1][pt.x - 1] = false;
			mask[pt.y + 1][pt.x + 1] = false;
			if(model.checkData(pt.x -1 ,pt.y))	// 再帰
				openArea(new Point(pt.x - 1,pt.y),num);
			if(model.checkData(pt.x +1 ,pt.y))	// 再帰
				openArea(new Point(pt.x + 1,pt.y),num);
			if(model.checkData(pt.x ,pt.y - 1))	// 再帰
				openArea(new Point(pt.x, pt.y - 1),num);
			if(model.checkData(pt.x ,pt.y + 1))	// 再帰
				openArea(new Point(pt.x, pt.y + 1),num);
		}
	}

	/*-----------------------------------------------------*/
	/**
	 * アイテムのチェック
	 *
	 */
	void checkItem(){
		// 落し物をチェック
		if(model.getData(player_pt) == MapModel.ITEM){
			// The item tile becomes floor so it is picked up once.
			setAction(MapEvent.GETITEM);		// アイテム取得
			model.setData(player_pt.x, player_pt.y, MapModel.FLOOR);
		}
	}

	/**
	 * 敵のチェック
	 *
	 */
	void checkEnemy(){
		for(int i=0;i<enemy.length;i++){
			if((enemy[i]!= null)&&(player_pt.equals(enemy[i].pt))){
				setAction(MapEvent.BATTLE);		// 戦闘
				// A defeated enemy is removed from its slot.
				enemy[i] = null;
			}
		}
	}

	// 階段のチェック
	void checkStair(){
		if(model.getData(player_pt) == MapModel.DOWNSTAIR){
			setAction(MapEvent.DOWNSTAIR);
		}else if(model.getData(player_pt) == MapModel.UPSTAIR){
			setAction(MapEvent.UPSTAIR);
		}
	}

	/*-----------------------------------------------------*/
	
	/**
	 * ゲッター：プレイヤーのいまの位置を得る
	 */
	public Point getPlayerLocation(){
		return player_pt;
	}

	/*-------------------------------------------------------*/
	/**
	 * エネミー動かす
	 */
	public void moveEnemies(){
		// Index 4 is (0,0): the enemy stands still.
		int[] tx = {0,0,1,-1,0};
		int[] ty = {-1,1,0,0,0};
		
		for(int i = 0; i < enemy.length; i++){
			if(enemy[i] == null)
				continue;
			if(enemy[i].pas_num <=0){
				enemy[i].dir = rnd.nextInt(5);
				// The enemy keeps its direction for 1 to 10 steps.
				enemy[i].pas_num = rnd.nextInt(10)+1;		// 歩数は1から10歩
			}
			enemy[i].pas_num--;

			int dir = enemy[i].dir;
			int ny = enemy[i].pt.y + ty[dir];
			int nx = enemy[i].pt.x + tx[dir];
			// 地面チェック
			if(model.getData(nx, ny)== MapModel.FLOOR){
				// 他のエネミーキャラとの接触チェック
				int j;
				for(j=0;j<enemy.length;j++){
					if(i == j)		// 自分を除外
						continue;
					if(enemy[j] == null)
						continue;
					if((enemy[j].pt.x == nx)&&(enemy[j].pt.y == ny))
						break;
				}
				// 障害物がみつからなかったら
				if(j >= enemy.length)
					enemy[i].pt.translate(tx[dir],ty[dir]);
			}
		}
	}
	
	/**
	 * エネミーの追加(Rand)
	 * 
	 */
	public void addEnemy(){
		int ex;
		int ey;
		// posランダム
		do{
			// Retries until a floor tile is found; with no floor tile this never ends.
			ex =rnd.nextInt(model.cols);
			ey =rnd.nextInt(model.rows);
		}while(!addEnemy(ex, ey));
	}

	/**
	 * エネミー生成(Rand限定妥当座標チェック付き)
	 *（してもしなくてもいい感じ）
	 */
	public boolean addEnemy(int ex, int ey){
		if(model.getData(ex,ey) != MapModel.FLOOR)		// 地面のみ
				return false;
		// あきあき検索
		for(int i = 0;i < enemy.length;i++){
			if(enemy[i] == null){
				enemy[i] = new MapEnemy(model, ex, ey);
				break;
			}
		}
		// Returns true on floor even when all slots are full and no enemy was added.
		return true;
	}
	
	/*----------------------------------------------------*/
    //Fire::Event:System
    Vector listener = new Vector();
    MapEvent map_evt;
    /**
     * リスナーの追加
     */
 	public void addMapEventListener(MapEventListener l) {
		if (!listener.contains(l)) {
			listener.addElement(l);
		}
	}
	/**
     * リスナーの削除
	*/
	public void removeMapEventListener(MapEventListener l) {
		if (listener.contains(l)) {
			listener.removeElement(l);
		}
	}

	public void setAction(int type) {
		// Only one pending event is kept; a later one in the same step overwrites the earlier one.
		if (map_evt != null) {
			System.out.println("Event Conflicts!");
		}
		map_evt = new MapEvent(this, type);
	}

	public void setAction(int type, String com) {
		if (map_evt != null) {
			System.out.println("Event Conflicts!");
		}
		map_evt = new MapEvent(this, type, com);
	}

	public void fireAction() {
		if (map_evt == null) {
			return;
		} else {
			for (int i = 0; i < listener.size(); i++) {
				MapEventListener l = (MapEventListener)listener.elementAt(i);
				l.mapEventOccured(map_evt);
			}
			// Cleared after delivery so each event fires once.
			map_evt = null;
		}
	} 

}
