/*
 * Plays a wipe transition on a component by copying an off-screen image onto it a few one-pixel
 * lines at a time, pausing 20 ms between frames. With reverse set, the off-screen image holds the
 * component's own painting and the screen is blacked first, so the content wipes in. Otherwise the
 * image is black, and the content wipes out to black. type picks vertical columns or horizontal
 * rows; any other value does only the preparation.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JFrame;

/**
 *  画面効果を持つ。
 */
public class ScreenEffecter {
    /** 縦方向直線アニメーション。 */
    public static final int LINE_VERTICAL = 0;
    /** 横方向直線アニメーション。 */
    public static final int LINE_HORIZONTAL = 1;
    /** 方向 */
    public int type;
    /** 逆方向か。 */
    public boolean reverse;
    
    /** 効果を実行する。 */
    public void runEffect( Component comp ) throws InterruptedException {
        Graphics g = comp.getGraphics();
        Dimension sz = comp.getSize();
        // No graphics, as for a component not yet shown, means no effect.
        if ( g == null ) {
            return;
        }
        
        Image offscreen = comp.createVolatileImage( sz.width, sz.height );
        if ( reverse ) {
            Graphics offg = offscreen.getGraphics();
            comp.paint( offg );
            offg.dispose();
            g.setColor( Color.black );
            g.fillRect( 0, 0, sz.width, sz.height );
        } else {
            Graphics offg = offscreen.getGraphics();
            offg.setColor( Color.black );
            offg.fillRect( 0, 0, sz.width, sz.height );
            offg.dispose();
        }
        
        // Runs after the preparation, so an unknown type with reverse set leaves the screen black.
        switch ( type ) {
        case LINE_VERTICAL:
            effect_vert( comp, offscreen, sz.width, sz.height );
            break;
        case LINE_HORIZONTAL:
            effect_horz( comp, offscreen, sz.width, sz.height );
            break;
        }
        g.dispose();
    }

    public void effect_vert( Component comp, Image img, int w, int h ) throws InterruptedException {
        // Each frame draws 21 one-pixel columns 20 px apart, trailing back from i; since i moves
        // by 21, every gap fills by one pixel per frame. At i = 13 only column 13 is visible; at i
        // = 34 columns 34 and 14 appear. The 1500 bound does not depend on w.
        for ( int i = -50 ; i < 1500 ; i += 21 ) {
            Graphics g = comp.getGraphics();
            for ( int j = 0 ; j < 21 ; j++ ) {
                g.drawImage( img, i-j*20, 0, i-j*20+1, h,
                             i-j*20, 0, i-j*20+1, h, null );
            }
            g.dispose();
            Thread.sleep( 20 );
        }
    }

    public void effect_horz( Component comp, Image img, int w, int h ) throws InterruptedException {
        // Same pattern with 16 rows 15 px apart, drawn from the top and mirrored from the bottom
        // at h-of: i = 14 draws row 14, then i = 30 draws rows 30 and 15. The 500 bound does not
        // depend on h.
        for ( int i = -50 ; i < 500 ; i += 16 ) {
            Graphics g = comp.getGraphics();
            for ( int j = 0 ; j < 16 ; j++ ) {
                int of = i-j*15;
                g.drawImage( img, 0, of, w, of+1, 0, of, w, of+1, null );
                g.drawImage( img, 0, h-of, w, h-of+1, 0, h-of, w, h-of+1, null );
            }
            g.dispose();
            Thread.sleep( 20 );
        }
    }

    /** Tester. */
    public static void main( String[] args ) throws Exception {
        // Shows a 640 by 480 window, then wipes its content pane to black.
        JFrame frm = new JFrame();
        frm.setBackground( Color.white );
        frm.setSize( 640, 480 );
        frm.setDefaultCloseOperation( JFrame.EXIT_ON_CLOSE );
        frm.show();
        
        ScreenEffecter eft = new ScreenEffecter();
        eft.type = LINE_VERTICAL;
        eft.reverse = false;
        eft.runEffect( frm.getContentPane() );
    }
}
