/*
 * Draws the current floor from PlayerInfo's default info as text like "B3 F", centered inside a 2
 * px border. The owner must set its size, because getPreferredSize returns the current size.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 * クラスFloorWindow：
 * 
 * フロア番号を表示する簡単な窓コンポーネント
 */
public class FloorWindow
	extends Component 
{
	Color border_color = new Color(128,255,255);

	/*---------------------------------------*/
	/**
	 * コンストラクタ：
	 *
	 */
	public FloorWindow(){
		setFont(new Font(Font.SERIF, Font.PLAIN,36));
		setForeground(Color.white);
		setBackground(Color.black);
	}
	
	/**
	 * 階数表示のペイントルーチン
	 *
	 */
	public void paint(Graphics g){
		Dimension sz = getSize();
		
		// Read on every paint, so a repaint alone picks up a floor change.
		int floor = PlayerInfo.getDefaultInfo().getFloor();

		String str = "B"+floor+" F";
		
		g.setFont(getFont());
		g.setColor(getForeground());
		FontMetrics fm = g.getFontMetrics();
		
		// 文字列の抽出とアテンションの抽出
		int tw = fm.stringWidth(str);
		// For a window 200 px wide and text 60 px wide, tx = 70. ty puts the baseline half a font
		// height below center, and the text is then drawn 4 px higher.
		int tx = (sz.width-tw)/2;
		int ty = (sz.height+fm.getHeight())/2;
		
		// 文字列の描画
		g.drawString(str, tx, ty-4);	// allowance
		
		// フレームぬりぬり
		g.setColor(border_color);
		// Drawn after the text, so the border stays on top.
		g.fillRect(1,1,sz.width-2,2);
		g.fillRect(1,sz.height-2,sz.width-2,2);
		g.fillRect(1,1,2,sz.height-2);
		g.fillRect(sz.width-2,1,2,sz.height-2);

	}
	
	/**
	 * 優先サイズのとりだしはこれだけでおけ
	 */
	public Dimension getPreferredSize(){
		return getSize();
	}

	/**
	 * 再描画の時にクリアをしないように！
	 */
	public void update(Graphics g){
		paint(g);
	}

}
