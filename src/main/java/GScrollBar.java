/*
 * Draws a bevelled scrollbar thumb whose height and offset scale view_size and value against max.
 * It only displays the bar and takes no mouse input.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;

/**
 * クラスGScrollBar：ゲームッぽいスクロールバー
 */
public class GScrollBar
	extends Component 
{
	int max =100;
	int view_size = 10;
	int value = 0;
	
	Color shadow;
	Color light;
	
	/**
	 * コンストラクタ
	 */
	public GScrollBar(){
		setBackground(Color.black);
		setForeground(new Color(100,100,100,200));
		shadow = new Color(80,80,80);
		light = new Color(140,140,140);
	}
	
	/**
	 * paint()メソッド
	 * スクロールバーっぽくえがく
	 */
	public void paint(Graphics g){
		Color bkcol = g.getColor();
		Dimension sz = getSize();
		// サイズの表示
		g.setColor(getBackground());
		g.drawRect(0,0,sz.width-1,sz.height-1);
		
		// バーの設定
		int bar_h = (sz.height-2)*view_size / max;
		// With a height of 160, max 100, view_size 80 and value 10: bar_h = 158*80/100 = 126 and
		// bar_t = 158*10/100 = 15, so the thumb fills y 16 to 141.
		int bar_t = (sz.height-2)*value / max;
		
		g.setColor(getForeground());
		g.fillRect(1,bar_t+1,sz.width-2,bar_h);
		
		g.setColor(shadow);
		g.drawLine(sz.width-2,bar_t+1,sz.width-2,bar_t+bar_h);
		g.drawLine(1,bar_t+bar_h,sz.width-2,bar_t+bar_h);
		g.setColor(light);
		g.drawLine(1,bar_t,sz.width-2,bar_t);
		g.drawLine(1,bar_t,1,bar_t+bar_h-1);
		
		g.setColor(bkcol);				// 色復元
	}
	
	/**
	 * セッター
	 */
	public void setValue(int val){
		// Clamps value to the range 0 to max-view_size so the thumb never runs past the end; with
		// max 100 and view_size 10, setValue(95) stores 90.
		if(val < 0)
			value = 0;
		else if(val > max-view_size)
			value = max-view_size;
		else
			value = val;
	}
	
	/**
	 * ゲッター
	 */
	public int getValue(){
		return value;
	}
	
	/**
	 * ゲッター＆セッター
	 */
	public void moveValue(int off){
		setValue(off + value);
	}
	
	/**
	 * Mainメソッド（テスト用）
	 */
	public static void main(String[] args){
		Frame frm = new Frame();
		frm.setLayout(new BorderLayout());
		frm.setSize(20,200);
		
		GScrollBar gsb = new GScrollBar();
		gsb.max=100;
		gsb.view_size = 80;
		gsb.value = 10;
		gsb.setSize(16,160);
		frm.add("Center",gsb);
		
		frm.show();
	}
	
}
