/*
 * Shows a 20-slot save/load list over a background image and keeps one serialized file per slot in
 * a savedata directory. init loads the background, HotInit fills svheader through loadList and
 * loadHeader, and paint draws one row per entry. Mouse motion sets focus_line, a click copies it
 * into select_line, and the Load and Save buttons act on select_line through loadSlot or saveSlot
 * before firing END_FILE. Each slot file holds a SaveHeader object followed by a PlayerInfo
 * object, in that order.
 */
import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

public class FileView extends AbstractView 
							implements ActionListener, MouseListener , MouseMotionListener {
	SaveHeader[] svheader;
	File save_dir;
	Color border_color = new Color(128,255,255);
	Color select_color = new Color(255,128,200,128);

	/**
	 * Both lines hold a row index from 0 to 19 or -1; repaintLine ignores -1, so either can be
	 * passed to it unchecked.
	 */
	int focus_line;		// ラインの状態：フォーカス状態 （-1:外）
	int select_line;	// ラインの状態：選択状態　(-1:未選択)

	/**
	 * Maps a slot index to its file name part: slot 0 gives "save01.sav" and slot 19 gives
	 * "save20.sav". Its 20 entries match svheader's 20 slots, which every slot lookup relies on.
	 */
	String[] suffix= { "01","02","03","04","05","06","07","08","09","10",
						"11","12","13","14","15","16","17","18","19","20" };

	GAButton cancel_btn;
	GAButton load_btn;
	GAButton save_btn;

	Image bgimage;

	/**
	 * コンストラクタ
	 */
	public FileView(){
		setSize(640,480);
		setLayout(null);

		setBackground(Color.black);
		setForeground(Color.white);
		svheader = new SaveHeader[20];		// セーブデータヘッダ用配列

		// Relative path, resolved against the process working directory.
		save_dir = new File("savedata");	// セーブデータ用ディレクトリ

		cancel_btn = new GAButton("Cancel");
		cancel_btn.setLocation(480,280);
		cancel_btn.addActionListener(this);
		add(cancel_btn);
		load_btn = new GAButton("Load");
		load_btn.setLocation(480,330);
		load_btn.addActionListener(this);
		add(load_btn);
		save_btn = new GAButton("Save");
		save_btn.setLocation(480,380);
		save_btn.addActionListener(this);
		add(save_btn);

		select_line = -1;	// 未選択
		focus_line = -1;	// 未選択
		addMouseListener(this);
		addMouseMotionListener(this);
	}

	/**
	 * メソッド：初期化
	 */
	public void init() throws IOException{
		// Resetting focus and selection here means a reopened view starts with no row chosen, so
		// Load and Save do nothing until a row is clicked.
		ImageManager img_mgr = new ImageManager("resource/FileView.props");
		// 一旦クリア
		select_line = -1;
		focus_line = -1;

		// 以下は画面生成用の画像ロード
		bgimage = img_mgr.getImage("background");
		img_mgr.waitForLoading();
	}
	
	/**
	 * メソッド：再初期化
	 */
	public void HotInit(){
		// リストロード
		try{
			// On failure the list may be only partly refreshed: slots before the failing file hold
			// new headers, and later slots keep their previous ones.
			loadList();
		}catch(IOException ex){
			ex.printStackTrace();
			System.out.println("Can't Load List..");
		}
	}

	public void paint(Graphics g){
		// BackGroundImage
		if(bgimage!= null)
			g.drawImage(bgimage, 0, 0, this);
		else
			g.clearRect(0,0,640,480);
		
		// 全体のフレーム
		g.setColor(border_color);
		g.drawRect(30, 32, 400, 420);

		for(int i=0;i<svheader.length;i++){
			// 選択背景
			if(select_line == i){
				g.setColor(select_color);	// 選択ライン
				// Row i occupies y = 45 + i*20 and is 18 px high, leaving a 2 px gap; for example,
				// row 3 spans y 105 to 122 and its text baseline (bsline) is 120.
				g.fillRect(40,45+i*20,380,18);	// 選択されたラインの背景描画
			}
			// フォーカスライン
			if(focus_line == i){
				g.setColor(getForeground());
				g.drawRect(40,45+i*20,380,18);
			}

			g.setColor(getForeground());
			SaveHeader hd = svheader[i];
			int bsline = 60+i*20;

			if(hd != null){
				// 月
				g.drawString(Integer.toString(hd.month), 50, bsline);
				// 日
				g.drawString(Integer.toString(hd.day), 110, bsline);
				// 時
				g.drawString(Integer.toString(hd.hour), 180, bsline);
				// 分
				g.drawString(Integer.toString(hd.min), 240, bsline);
				
				// 階
				String bstr = "B"+Integer.toString(hd.floor);
				g.drawString(bstr, 320, bsline);
			}

			// ラベル
			g.drawString("月", 80, bsline);
			g.drawString("日", 140, bsline);
			g.drawString("時", 210, bsline);
			g.drawString("分", 270, bsline);
			g.drawString("階", 370, bsline);
			
		}

		super.paint(g);
	}

	public void update(Graphics g){
		// paint covers the whole area itself with the image or clearRect, so calling it directly
		// skips the separate background clear.
		paint(g);
	}

	/**
	 * メソッドrepaintLine:行数範囲指定のリペイント！
	 *
	 * @param ln 変更範囲の開始行
	 *
	 */
	public void repaintLine(int ln){
		// The 381x19 region is one pixel larger than the 380x18 row because drawRect outlines
		// reach one pixel past their width and height.
		if(ln < 0)
			return;
		// 行領域だけリペイント！！
		repaint(40,45+ln*20,381,19);
	}

	/**
	 * メソッド：セーブデータリストの読み込み
	 * ファイルダイアログ用をよみこみセットする。
	 */
	public void loadList() throws IOException{
		// dirやなんかなかったら、勝手に作っちゃったりして。
		if(!save_dir.exists())
			save_dir.mkdir();

		for(int i=0;i<svheader.length;i++){
			svheader[i] = loadHeader(i);
		}
	}

	SaveHeader loadHeader(int slot) throws IOException{
		File file;
		String filename = "save"+suffix[slot]+".sav";
		file = new File(save_dir, filename);
		// A missing file is not an error; it yields null, and that row shows only the unit labels.
		if(file.exists()){
			InputStream fis = new FileInputStream(file);
			try{
				ObjectInputStream ois = new ObjectInputStream(fis);
				// Reads only the first object, so listing the slots never deserializes the
				// PlayerInfo that follows it.
				SaveHeader hd = (SaveHeader)ois.readObject();
				ois.close();
				return hd;
			}catch(ClassNotFoundException ex){
				ex.printStackTrace();
				throw new IOException("Invaild SaveData");
			}finally{
				fis.close();
			}
		}else{
			return null;
		}
	}

	/**
	 * メソッドloadSlot:指定スロットのデータをロードし、シーンインフォメーションを返す
	 */
	public PlayerInfo loadSlot(int slot) throws IOException{
		File loadfile;
		String filename = "save"+suffix[slot]+".sav";
		loadfile = new File(save_dir, filename);
		// An empty slot loads as a fresh PlayerInfo instead of failing.
		if(!loadfile.exists())
			return new PlayerInfo();
		
		InputStream fis = new FileInputStream(loadfile);
		try{
			ObjectInputStream ois = new ObjectInputStream(fis);
			// Must match saveSlot's write order: header first, then PlayerInfo.
			ois.readObject();	// セーブヘッダは読み飛ばす

			PlayerInfo info = (PlayerInfo)ois.readObject();
			ois.close();
			
			return info;
		}catch(ClassNotFoundException ex){
			ex.printStackTrace();
			throw new IOException("Invaild SaveData");
		}finally{
			fis.close();
		}

	}
	
	/**
	 * 指定スロットにデータを保存
	 */
	public void saveSlot(int slot,PlayerInfo info) throws IOException{
		File savefile;
		String filename = "save"+suffix[slot]+".sav";
		savefile = new File(save_dir,filename);
		
		svheader[slot] = new SaveHeader();
		svheader[slot].floor = info.getFloor();
		
		if(!savefile.exists())
			savefile.createNewFile();

		OutputStream fos = new FileOutputStream(savefile);
		try{
			ObjectOutputStream oos = new ObjectOutputStream(fos);
			
			oos.writeObject(svheader[slot]);	// セーブヘッダ保存
			oos.writeObject(info);				// データ本体保存
			oos.close();
		}finally{
			fos.close();
		}
	}

	/**
	 * inner
	 * MouseListener
	 */
	public void mouseClicked(MouseEvent evt){
		// 選択が消えている
		repaintLine(select_line);
		// フォーカスしてたらそっちを優先して
		if(focus_line >= 0)
			select_line = focus_line;
		else
			select_line = -1;
		// はい、再描画〜
		repaintLine(select_line);
	}

	public void mouseReleased(MouseEvent evt){
	}
	public void mousePressed(MouseEvent evt){
	}
	public void mouseEntered(MouseEvent evt){
	}
	public void mouseExited(MouseEvent evt){
	}

	/**
	 * inner
	 * motionListener
	 */
	public void mouseMoved(MouseEvent evt){
		// Converts the pointer to row-area coordinates: x must lie strictly between 0 and 380, and
		// y between 0 and 400 (20 rows of 20 px). For example, a pointer at (100, 87) gives y = 42
		// and focus row 42/20 = 2.
		int x = evt.getX() - 40;
		// xのカットオフ
		if(0<x&&x<380){
			// yを領域から外れてない
			int y = evt.getY() - 45;
			if(0<y&& y < svheader.length*20){
				// Repaints only when the row changes: first the old row to erase its outline, then
				// the new row.
				if(focus_line != (y / 20)){
					// とりあえずフォーカスが外れる
					repaintLine(focus_line);
					focus_line = (y /20);
					repaintLine(focus_line);
				}
				return;
			}
		}
		if(focus_line != -1){
			// 一旦はずー
			repaintLine(focus_line);
			focus_line = -1;
			// はい、再描画〜
			repaintLine(focus_line);
		}
	}
	public void mouseDragged(MouseEvent evt){
	}

	/**
	 * inner
	 * ActionListener
	 */
	public void actionPerformed(ActionEvent evt){
		// Buttons are told apart by source object, not by their command string.
		if(evt.getSource() == cancel_btn){
			fireCommand("END_FILE");
			return;
		}
		if(evt.getSource() == load_btn){
			// With no row selected, Load and Save do nothing and the view stays open.
			if(select_line >= 0){	// ちぇっく
				try{
					PlayerInfo info = loadSlot(select_line);
					PlayerInfo.setCurrentInfo(info);
				}catch(IOException ex){
					ex.printStackTrace();
					System.out.println("Can't Load.");
				}
				// END_FILE is fired even when loading failed, in which case the current info is
				// left unchanged.
				fireCommand("END_FILE");
			}
			return;
		}
		if(evt.getSource() == save_btn){
			if(select_line >= 0){	// ちぇっく
				try{
					PlayerInfo info = PlayerInfo.getCurrentInfo();
					saveSlot(select_line, info);
				}catch(IOException ex){
					ex.printStackTrace();
					System.out.println("Can't Save.");
				}
				repaint();
				fireCommand("END_FILE");
			}
			return;
		}
	}

	/**
	 * メインメソッド main
	 */
	public static void main(String[] args) throws Exception{
		// ウィンドウ構築
		Frame frm = new Frame("FileViewTest");
		// ウィンドウ消せ
		frm.addWindowListener(new BaseWindowListener(frm));

		FileView fv = new FileView();
		frm.add(fv);
		fv.init();				// 画像類をロード
		fv.HotInit();			// Refresh data
		frm.pack();
		frm.show();
	}
}
