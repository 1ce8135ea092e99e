/*
 * Shows character status cards over a background image and turns clicks into commands for its
 * parent view. Clicking card i emits EQUIP_i, and the OK button emits STATUS_END. The constructor
 * places five cards but hides the last two. init must load the images and bind each card to its
 * character before anything but the background can be painted.
 */
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;

public class StatusPanel extends AbstractView implements ActionListener {
    StatusWindow[] st_win;
    GAButton ok_btn;
    Image bgimg;
    ImageManager im_mgr;
    
    public StatusPanel(){
	st_win = new StatusWindow[5];
	// Cards are 320 by 160, so these coordinates give two columns and rows at 0, 160 and 320; only
	// the first five entries are used.
	int[] loc_x = { 0, 320,   0, 320,   0, 320 };
	int[] loc_y = { 0,   0, 160, 160, 320, 320 };
	StatusSelectListener sel_l = new StatusSelectListener();
	for( int i=0; i<5; i++ ){
	    st_win[i] = new StatusWindow();
	    st_win[i].setLocation( loc_x[i], loc_y[i] );
	    st_win[i].addMouseListener( sel_l );
	    add( st_win[i] );
	}
	ok_btn = new GAButton( "OK" );
	ok_btn.setLocation( 380, 380 );
	ok_btn.addActionListener( this );
	add( ok_btn );

	//4人目と5人目は表示しない
	st_win[3].setVisible( false );
	st_win[4].setVisible( false );
    }
    public void init() throws IOException {
	im_mgr = new ImageManager( "resource/StatusView.props" );
	bgimg = im_mgr.getImage( "background" );
	// Blocks until the requested images finish loading, so the first paint has the background.
	im_mgr.waitForLoading();
	for( int i=0; i<st_win.length; i++ ){
	    st_win[i].setImageManager( im_mgr );
	    st_win[i].setInfo( i );
	}
    }
    //HotInit : キャラの大まかな状態を再設定する
    public void HotInit(){
	//HP等の最大値を設定しなおす。
	for( int i=0; i<st_win.length; i++ ){
	    st_win[i].HotInit();
	}
    }
    public void paint( Graphics g ){
        g.drawImage( bgimg, 0, 0, this );
	// The background goes first; super.paint then draws the cards and button on top.
	super.paint( g );
    }
    

    public class StatusSelectListener extends MouseAdapter {
	public void mouseClicked( MouseEvent evt ){
	    for( int i=0; i<st_win.length; i++ ){
		// The card is found by comparing the event source, so the number in the command is the
		// card's array position.
		if( evt.getSource() == st_win[i] ){
		    fireCommand( "EQUIP_" + i );
		}
	    }
	}
    }

    public void actionPerformed( ActionEvent evt ){
	if( evt.getSource() == ok_btn ){
	    fireCommand( "STATUS_END" );
	}
    }
    
    public static void main( String[] args ) throws Exception {
	StatusPanel sp = new StatusPanel();
	Frame frm = new Frame( "StatusPanel 単体テスト" );
	frm.addWindowListener( new BaseWindowListener( frm ) );
	System.out.println( "Info Loading" );
	PlayerInfo.setInitialInfo();
	sp.setSize( 640, 480 );
	sp.init();
	frm.add( sp, "Center" );
	frm.pack();
	if( args.length > 0 ){
		// The optional argument is a target level: each of the five characters gets that level
		// minus one levelUp calls.
		int level = Integer.parseInt( args[0] )-1;
		PlayerInfo info = PlayerInfo.getDefaultInfo();
		for( int j=0; j<5; j++ ){
			PlayerCharInfo pcinfo = info.getCharInfo( j );
			for( int i=0; i<level; i++ ){
				pcinfo.levelUp( );
			}
		}
	}
	frm.show();
    }
}
