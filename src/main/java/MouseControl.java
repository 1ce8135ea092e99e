/*
 * Draws four triangular arrow buttons in a 137x137 lightweight component and tracks mouse hover
 * and press over them. Hovering marks an arrow as focused, and pressing on a focused arrow sends
 * an action command "MOVETO_" followed by the arrow index (0 up, 1 left, 2 right, 3 down) to every
 * registered listener. The focus changes in mouseMoved, is cleared in mouseExited, and the press
 * highlight is cleared on release.
 */
import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

public class MouseControl extends Component
    implements MouseListener, MouseMotionListener
{
    Polygon[] arrow;
    int focus_arrow;
    boolean btn_press;
    Color focus_col, select_col, normal_col;
    
    /**
     * UP to DOWN double as indices into arrow and as the digit in the command string; NONE means
     * no arrow has focus.
     */
    public static final int NONE  = -1;
    public static final int UP    = 0;
    public static final int LEFT  = 1;
    public static final int RIGHT = 2;
    public static final int DOWN  = 3;
    
    ActionListener listener;

    public MouseControl()
    {
        setSize(137, 137);
        arrow = new Polygon[4];
        // Up uses the vertices (20,20), (68,0) and (116,20), and down uses (20,116), (68,136) and
        // (116,116). Left and right reuse the arrays with x and y swapped, giving (20,20), (0,68),
        // (20,116) and (116,20), (136,68), (116,116).
        int[] base    = {20, 68, 116};
        int[] ar_up   = {20, 0, 20};
        int[] ar_down = {116, 136, 116};
        arrow[UP]     = new Polygon(base, ar_up, 3);
        arrow[DOWN]   = new Polygon(base, ar_down, 3);
        arrow[LEFT]   = new Polygon(ar_up, base, 3);
        arrow[RIGHT]  = new Polygon(ar_down, base, 3);
        normal_col = Color.gray;
        focus_col  = new Color(255, 200, 128);
        select_col = new Color(255, 128, 128);
        focus_arrow = NONE;
        btn_press = false;
        
        addMouseListener(this);
        addMouseMotionListener(this);
    }
    /**
     * The focused arrow is filled, in the press colour while the button is held, and every other
     * arrow is outlined. The caller's colour is restored at the end.
     */
    public void paint(Graphics g)
    {
        Color bkcol = g.getColor();
        for(int i=0; i<arrow.length; i++){
            if(focus_arrow == i){
                if(btn_press)
                    g.setColor(select_col);
                else
                    g.setColor(focus_col);
                g.fillPolygon(arrow[i]);
            }else{
                g.setColor(normal_col);
                g.drawPolygon(arrow[i]);
            }
        }
        g.setColor(bkcol);
    }
    public void update(Graphics g)
    {
        paint(g);
    }
    public void repaintArrow(int i)
    {
        if(i < 0)
            return;
        // Polygon bounds width is max minus min, so an outline pixel on the max edge lies one past
        // the rectangle; hence the +1 on width and height.
        Rectangle b = arrow[i].getBounds();
        repaint(b.x, b.y, b.width+1, b.height+1);
    }

    public Dimension getPreferredSize()
    {
        return getSize();
    }
    
    public void mousePressed(MouseEvent evt)
    {
        if(focus_arrow!=NONE)
        {
            btn_press = true;
            // Fires once per press on the arrow under the cursor; holding the button does not
            // repeat the command.
            processActionEvent("MOVETO_"+focus_arrow);
            repaint();
        }
    }
    public void mouseReleased(MouseEvent evt)
    {
        if(btn_press)
        {
            btn_press = false;
            repaint();
        }
    }
    public void mouseClicked(MouseEvent evt){}
    public void mouseEntered(MouseEvent evt){}
    public void mouseExited(MouseEvent evt)
    {
        if(focus_arrow!=NONE){
            int bk_focus = focus_arrow;
            focus_arrow = NONE;
            btn_press = false;
            repaintArrow(bk_focus);
        }
    }
    public void mouseMoved(MouseEvent evt)
    {
        // The first arrow that contains the point wins. Repaints happen only when the focus
        // actually changes, covering both the old and new arrow.
        for(int i=0; i<arrow.length; i++){
            if(arrow[i].contains(evt.getPoint())){
                if(focus_arrow != i){
                    int bk_focus = focus_arrow;
                    focus_arrow = i;
                    repaintArrow(bk_focus);
                    repaintArrow(focus_arrow);
                }
                return;
            }
        }
        // Moving off every arrow clears the focus and any press highlight.
        if(focus_arrow!=NONE){
            int bk_focus = focus_arrow;
            focus_arrow = NONE;
            btn_press = false;
            repaintArrow(bk_focus);
        }
    }
    public void mouseDragged(MouseEvent evt){}
    
    public void addActionListener(ActionListener l)
    {
        // The multicaster chains listeners, so every added listener receives each command.
        listener = AWTEventMulticaster.add(listener, l);
    }
    public void removeActionListener(ActionListener l)
    {
        listener = AWTEventMulticaster.remove(listener, l);
    }
    public void processActionEvent(String command)
    {
        if(listener != null){
            ActionEvent evt = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, command);
            listener.actionPerformed(evt);
        }
    }
}
