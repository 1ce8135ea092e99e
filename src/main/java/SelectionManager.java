/*
 * Tracks which of a fixed array of rectangles the mouse is over and which one was last clicked,
 * and outlines both when the owner calls paint. Mouse moves update the hover index and clicks
 * update the selection index. Each change repaints the owner component, and a click also sends
 * SELECT_CHANGED to the chained listeners. Events arrive only after this object is registered as
 * both a mouse and a mouse-motion listener.
 */
import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

public class SelectionManager extends MouseAdapter implements MouseMotionListener {
    int focus_idx;           ///マウスフォーカスのある位置をさす
    int select_idx;          ///選択されている位置をさす
    Rectangle[] focus_rect;  ///マウスフォーカス有効範囲
    Color focus_color;
    Color select_color;
    Component comp;
    ActionListener listener; ///選択状況の変化を送るためのリスナ(SELECT_CHANGED)
    
    //----- Methods
    //コンストラクタ
    public SelectionManager( Component owner ){
	comp = owner;
	select_idx = -1;
	focus_idx = -1;
	focus_color = new Color( 200, 200, 200 );
	select_color = new Color( 255, 128, 200 );
	focus_rect = null;
    }
    //コンストラクタ(フォーカスエリア指定)
    public SelectionManager( Component owner, Rectangle[] rects ){
	this( owner );
	focus_rect = rects;
    }
    //現在の選択状況を返す
    public int getSelection(){ return select_idx; }
    //選択状況の変更
    public void setSelection( int sel ){ select_idx = sel; }
    //選択状況をクリア
    public void clearSelection(){
	select_idx = -1;
	comp.repaint();
    }
    public void paint( Graphics g ){
	Graphics2D g2d = (Graphics2D)g;
	if( focus_idx >= 0 ){
	    g2d.setColor( focus_color );
	    g2d.draw( focus_rect[focus_idx] );
	}
	// Drawn after the hover outline, so a rectangle that is both hovered and selected shows the
	// selection color.
	if( select_idx >= 0 ){
	    g2d.setColor( select_color );
	    g2d.draw( focus_rect[select_idx] );
	}
    }
    public void mouseClicked( MouseEvent evt ){
	for( int i=0; i<focus_rect.length; i++ ){
	    // When rectangles overlap, the first one containing the point wins; a click outside every
	    // rectangle keeps the current selection.
	    if( focus_rect[i].contains( evt.getPoint() ) ){
		select_idx = i;
		procAction( "SELECT_CHANGED" );
		comp.repaint();
		return;
	    }
	}
    }
    public void mouseMoved( MouseEvent evt ){
	for( int i=0; i<focus_rect.length; i++ ){
	    if( focus_rect[i].contains( evt.getPoint() ) ){
		// Repaints only when the hover moves to a different rectangle, not on every motion inside
		// the same one.
		if( focus_idx != i ){
		    focus_idx = i;
		    comp.repaint();
		}
		return;
	    }
	}
	if( focus_idx >= 0 ){
	    focus_idx = -1;
	    comp.repaint();
	}
    }
    public void mouseDragged( MouseEvent evt ){}

    public void addActionListener( ActionListener l ){
	// AWTEventMulticaster returns a new chain, so listener stays null until the first add and is
	// replaced on each add or remove.
	listener = AWTEventMulticaster.add( listener, l );
    }
    public void removeActionListener( ActionListener l ){
	listener = AWTEventMulticaster.remove( listener, l );
    }
    public void procAction( String command ){
	// With no listener registered the event is dropped; otherwise each chained listener gets it
	// with this manager as source.
	if( listener != null ){
	    ActionEvent evt = new ActionEvent( this, ActionEvent.ACTION_PERFORMED, command );
	    listener.actionPerformed( evt );
	}
    }

}
