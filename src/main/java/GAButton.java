/*
 * A lightweight 80x32 button that draws its label centered with a border and fills a translucent
 * highlight while the pointer is inside. A click sends an ActionEvent carrying its command string
 * to every registered ActionListener. Listeners are chained through AWTEventMulticaster, so adding
 * and removing them needs no separate list.
 */
import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

/**
 * GAボタン描画描写
 * 透明
 * 白文字
 * ActionListener対応
 * カーソル追跡
 */
public class GAButton
	extends Component
	implements MouseListener
{
	String label;
	/**
	 * Starts equal to the label; setCommand changes the event's command string without changing
	 * the drawn text.
	 */
	String command;
	
	Color border_color = new Color(128,255,255);
	Color select_color = new Color(255,128,200,128);

	/**
	 * Set by mouseEntered and cleared by mouseExited; paint uses it to fill the highlight under
	 * the label.
	 */
	boolean selected;

	ActionListener listener;
	
	/**
	 * コンストラクタ
	 * 
	 * @param lb ラベル名
	 */
	public GAButton(String lb){
		label = lb;
		command = lb;
		setSize(80, 32);
		selected = false;
		setFont(new Font("SansSerif",Font.PLAIN,18));	// 仮
		setForeground(Color.white);
		setBackground(Color.black);
		addMouseListener(this);
	}
	
	/**
	 * メソッド：描画ルーチン
	 * 
	 * @param g グラフィックスコンテキスト
	 */
	public void paint(Graphics g){
		Dimension sz = getSize();

		if(selected){
			g.setColor(select_color);
			g.fillRect(0,0,sz.width, sz.height);
		}

		g.setFont(getFont());
		g.setColor(getForeground());
		FontMetrics fm = g.getFontMetrics();
		
		// 文字列の抽出とアテンションの抽出
		int tw = fm.stringWidth(label);
		// With the 80 px width and a label 40 px wide, tx = (80-40)/2 = 20.
		int tx = (sz.width-tw)/2;
		int ty = (sz.height+fm.getHeight())/2;
		
		// 文字列の描画
		g.drawString(label, tx, ty-4);	// allowance

		// フレームぬりぬり
		g.setColor(border_color);
		g.fillRect(1,1,sz.width-2,2);
		g.fillRect(1,sz.height-2,sz.width-2,2);
		g.fillRect(1,1,2,sz.height-2);
		g.fillRect(sz.width-2,1,2,sz.height-2);

	}
	
	/**
	 * ラベル適正化
	 */
	public String getLabel(){
		return label;
	}
	public void setLabel(String lb){
		label = lb;
	}

	/**
	 * コマンド適正化
	 */
	public String getCommand(){
		return command;
	}
	public void setCommand(String com){
		command = com;
	}

	/**
	 * サイズは正直なのだ。
	 * 小細工は無用b
	 */
	public Dimension getPreferredSize(){
		// Returns the current size, 80x32 unless changed, so layouts keep the fixed button size.
		return getSize();
	}

	/*--------------------------------------------------------------*/
	/** 
	 * inner
	 * MouseListener
	 */
	public void mouseClicked(MouseEvent evt){
		// 命令の発動（コマンドファイア)
		procAction(command);
	}
	public void mousePressed(MouseEvent evt){		// モニタするだけ
	}
	public void mouseReleased(MouseEvent evt){		// モニタするだけ
	}
	public void mouseEntered(MouseEvent evt){
		selected = true;
		repaint();
	}
	public void mouseExited(MouseEvent evt){
		selected = false;
		repaint();
	}

	/**
	 * ActionListenerの追加
	 */
	public void addActionListener(ActionListener l){
		listener = AWTEventMulticaster.add(listener, l);
	}
	
	/**
	 * ActionListenerの削除
	 */
	public void removeActionListener(ActionListener l){
		listener = AWTEventMulticaster.remove(listener, l);
	}

	/**
	 * ActionEventを発動する
	 */
	void procAction(String command){
		// With no listener registered a click is dropped; with several, the multicaster calls each
		// one in turn.
		if(listener != null){
			ActionEvent evt = new ActionEvent
						(this, ActionEvent.ACTION_PERFORMED , command);
			listener.actionPerformed(evt);
		}
	}
	
	/**
	 * テスト用Main
	 */
	public static void main(String[] arg){
		GAButton btn = new GAButton("OK");
		Frame frm = new Frame();
		frm.setBackground(Color.black);
		frm.add("Center", btn);
		frm.pack();
		frm.show();
	}
}
