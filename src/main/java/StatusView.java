/*
 * Switches between the status panel and the equipment panel within one 640 by 480 area using a
 * CardLayout, and routes their commands. EQUIP_n opens the equipment panel for character n,
 * EQUIP_END refreshes the status panel and returns to it, and STATUS_END is passed up as
 * END_STATUS. init must run before display to load both panels and the class data.
 */
import java.awt.CardLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

public class StatusView extends AbstractView implements ActionListener {
    String[] stack;
    StatusPanel st_pane;
    EquipPanel eq_pane;
    CardLayout cl;
    
    public StatusView(){
	setSize( 640, 480 );
	cl = new CardLayout();
	setLayout( cl );
	
	st_pane = new StatusPanel();
	st_pane.addActionListener( this );
	eq_pane = new EquipPanel();
	eq_pane.addActionListener( this );
	
	stack = new String[10];		//10個保証！

	add( st_pane, "STATUS" );
	add( eq_pane, "EQUIP" );
	cl.show( this, "STATUS" );
    }
    
    public void init() throws IOException {
	st_pane.init();
	eq_pane.init();
	// Fills the special class list before the equipment panel shows character 0.
	SpecialClass.load();
	eq_pane.setInfo(0);
    }

    //HotInit : キャラの大まかな状態を再設定する
    public void HotInit(){
	st_pane.HotInit();
    }
    
    public void actionPerformed( ActionEvent evt ){
	String com = evt.getActionCommand();
	System.out.println( "StatusView: " + com );

	// to StatusPanel
	if( com.startsWith( "EQUIP_" ) ){
                // EQUIP_END also starts with EQUIP_, so it has to be tested before the index
                // branch.
                if( com.equals( "EQUIP_END" ) ){
                    //Equipを終了してStatusに戻る(HotInitで再読み込み)
                    st_pane.HotInit();
                    cl.show( this, "STATUS" );
                }else{
                    // Reads one digit after the prefix, so "EQUIP_2" gives 2; only indices 0 to 9
                    // can be addressed.
                    int num = com.charAt( 6 ) - '0';
                    eq_pane.setInfo( num );
                    cl.show( this, "EQUIP" );
                }
	}
	// to Parent
	if( com.startsWith( "STATUS_" ) ){
	    if( com.equals( "STATUS_END" ) ){
		fireCommand( "END_STATUS" );
	    }
	}
    }
    public static void main( String[] args ) throws IOException {
	Frame frm = new Frame( "StatusView 結合テスト" );
	frm.addWindowListener( new BaseWindowListener( frm ) );
	StatusView sv = new StatusView();
	frm.add( sv );
	//Load Info
	PlayerInfo.setInitialInfo();
	sv.init();
	frm.pack();
	frm.show();
    }
}
