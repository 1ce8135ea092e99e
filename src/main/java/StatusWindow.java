/*
 * Paints one character's status card: the name centered in a framed title line, a face box with
 * the level, and six stats in a column. In full view it adds five base values in a second column.
 * Values are read from the character record at paint time, so a repaint shows current numbers.
 * setInfo picks the character, but only HotInit fetches the face image, and only once an image
 * manager is set.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;

public class StatusWindow extends Component {
    Image face_img;
    PlayerCharInfo info;
    int id;
    Font font = new Font( "SansSerif", Font.PLAIN, 14 );
    Color border_color = new Color( 128, 255, 255 );
    boolean fullview;
    ImageManager img_mgr;
    
    public StatusWindow(){
	super();
	id = 0;
	setSize( 320, 160 );
	setFullView( false );
	setForeground( Color.white );
	setBackground( Color.black );
    }
    //HotInit : キャラの大まかな状態を再設定する
    public void HotInit(){
	info = PlayerInfo.getCurrentInfo().getCharInfo( id );
	if( img_mgr != null ){
            // Image keys number characters from 1, so id 0 loads face_angel1; waiting here makes
            // the image ready before the next paint.
            face_img = img_mgr.getImage( "face_angel" + (id+1) );
            img_mgr.waitForLoading();
	}
    }
    public void setFullView( boolean full ){
	fullview = full;
	// Full view widens the card by 100 pixels to fit the second column, and getPreferredSize
	// reports this size to layouts.
	if( full ) setSize( 420, 160 );
	else setSize( 320, 160 );
    }
    public void setInfo( int id ){
	this.id = id;
	info = PlayerInfo.getCurrentInfo().getCharInfo( id );
    }
    public void setImageManager( ImageManager mgr ){
	img_mgr = mgr;
    }

    public void paint( Graphics g ){
	// Nothing is drawn until setInfo or HotInit has supplied a character.
	if( info == null ) return;
	g.setFont( font );
	g.setColor( getForeground() );
	String char_name = info.getFullName();
	Dimension sz = getSize();
	FontMetrics fm = g.getFontMetrics();
	int tw = fm.stringWidth( char_name );
	// The top border is split around the name. With width 320 and a name 100 pixels wide, tx is
	// 110, so the left line spans 6 to 108 and the right line spans 211 to 314.
	int tx = (sz.width - tw) / 2;
	g.drawString( char_name, tx, 20 );
	//外枠表示
	g.setColor( border_color );
	g.fillRect ( 6, 10, tx-7, 2 );	//左横(２重線)
	g.fillRect ( tx+tw+1, 10, tx-6, 2 );	//右横(２重線)
	
	g.fillRect ( 6, sz.height-2, sz.width-12, 2 );	//下(２重線)
	
	g.fillRect ( 5, 11, 2, sz.height-12 );		//左
	g.fillRect ( sz.width-7, 11, 2, sz.height-12 );	//右

	//顔画像表示
	g.drawRect ( 20, 25, 130, 130 );	//外枠
	if( face_img != null ) g.drawImage( face_img, 21, 26, this );
	//Lv表示
	g.drawString( "LV", 100, 150 );
	g.drawString( Integer.toString(info.getLevel()), 125, 150 );
	//ステータス表示
	g.setColor( getForeground() );
	g.drawString( "ＨＰ",		160, 45 );
	g.drawString( Integer.toString( info.getMaxHP() ), 260, 45 );
	g.drawString( "攻撃力",	160, 66 );
	g.drawString( Integer.toString( info.getOffence() ), 260, 66 );
	g.drawString( "防御力",	160, 87 );
	g.drawString( Integer.toString( info.getDefence() ), 260, 87 );
	g.drawString( "魔法攻撃力", 160, 108 );
	g.drawString( Integer.toString( info.getMagic() ), 260, 108 );
	g.drawString( "魔法防御力", 160, 129 );
	g.drawString( Integer.toString( info.getSpirit() ), 260, 129 );
	g.drawString( "スピード", 160, 150 );
	g.drawString( Integer.toString( info.getSpeed() ), 260, 150 );
	if( fullview ){
            g.drawString( "力", 300, 66 );
            // These fields are shifted right by 10 bits, dividing by 1024, so a stored 5120 shows
            // as 5.
            g.drawString( Integer.toString( info.off>>10 ), 380, 66 );
            g.drawString( "体力", 300, 87 );
            g.drawString( Integer.toString( info.def>>10 ), 380, 87 );
            g.drawString( "魔力", 300, 108 );
            g.drawString( Integer.toString( info.mgc>>10 ), 380, 108 );
            g.drawString( "精神力", 300, 129 );
            g.drawString( Integer.toString( info.spi>>10 ), 380, 129 );
            g.drawString( "素早さ", 300, 150 );
            g.drawString( Integer.toString( info.spd>>10 ), 380, 150 );
	}
    }
    public Dimension getPreferredSize(){
	return getSize();
    }
    public static void main( String[] arg ){
	StatusWindow sw = new StatusWindow();
	Frame frm = new Frame();
	frm.setBackground( Color.black );
	sw.setInfo( 0 );
	sw.setFullView( true );
	frm.add( "Center", sw );
	frm.pack();
	frm.show();
    }
}
