/*
 * Lays out a fixed 640x480 game screen of absolutely positioned components and routes input
 * through it. Arrow presses from the mouse control or the key control become one-step player moves
 * on the map. Button clicks become named commands passed to fireCommand. Map events (stairs,
 * battle, item, script) open the dialog and message field, wait for the player's answer, and
 * update the shared player info. The expected call order is constructor, init (images, sound,
 * windows, items), start, then HotInit, which binds the current player info and builds the map.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import org.mozilla.javascript.Scriptable;

public class MapView extends AbstractView
    implements ActionListener, MapEventListener
{
	Image bgimage, ctrlimage;
	GridMap map;
	MouseControl mctrl;
    KeyControl  kctrl;
    MapDialog mdialog;
    MsgField  msgfld;
    ImageManager imanager;
    SoundManager snd_mgr;
    ItemFactory  it_factory;

    /**
     * Checked against PlayerInfo.getCurrentInfo() by reference in HotInit to detect that a
     * different player record has become current.
     */
    volatile PlayerInfo pinfo;
    GAButton stat_btn, pty_btn;
    GAButton file_btn, exit_btn;
    FloorWindow fl_window;

    /**
     * The three side windows receive ids 0, 1 and 2 in init, in array order.
     */
    PlayerCharWindow[] p_window = new PlayerCharWindow[3];
    
    ScriptManager scp_mgr;
    
    Scriptable scriptable;

	public MapView()
	{
        setSize(640, 480);
		setLayout(null);
        setFocusable(true);
		
        // Added before the map, so with AWT z-order the dialog is painted on top of the map when
        // it is visible.
        mdialog = new MapDialog();
        mdialog.setBounds(210, 70, 220, 220);
        mdialog.setVisible(false);
        add(mdialog);
        
		map = new GridMap();
		map.setLocation(170,30);
        map.addMapEventListener(this);
		add(map);

        mctrl = new MouseControl();
        mctrl.setLocation(252, 342);
        mctrl.addActionListener(this);
        add(mctrl);
        
        msgfld= new MsgField();
        msgfld.setBounds(170, 350, 300, 120);
        msgfld.setBackground(Color.black);
        msgfld.setForeground(Color.white);
        msgfld.setVisible(false);
        msgfld.addMouseListener(msgfld);
        msgfld.addMouseMotionListener(msgfld);
        add(msgfld);

        p_window[0] = new PlayerCharWindow();
        p_window[0].setBounds(0, 0, 160, 240);
        add(p_window[0]);

        p_window[1] = new PlayerCharWindow();
        p_window[1].setBounds(0, 240, 160, 240);
        add(p_window[1]);
        
        p_window[2] = new PlayerCharWindow();
        p_window[2].setBounds(480, 0, 160, 240);
        add(p_window[2]);
        
        stat_btn = new GAButton("Status");
        stat_btn.setBounds(480, 240, 80, 80);
        stat_btn.setFont(new Font("SansSerif", Font.PLAIN, 18));
        stat_btn.addActionListener(this);
        add(stat_btn);
        
        pty_btn  = new GAButton("Party");
        pty_btn.setBounds(560, 240, 80, 80);
        pty_btn.setFont(new Font("SansSerif", Font.PLAIN, 18));
        pty_btn.addActionListener(this);
        add(pty_btn);
        pty_btn.setVisible(false);
        
        file_btn = new GAButton("Save&Load");
        file_btn.setBounds(480, 320, 160, 40);
        file_btn.setFont(new Font("SansSerif", Font.PLAIN, 18));
        file_btn.addActionListener(this);
        add(file_btn);
        
        exit_btn = new GAButton("Exit");
        exit_btn.setBounds(480, 360, 160, 40);
        exit_btn.setFont(new Font("SansSerif", Font.PLAIN, 18));
        exit_btn.addActionListener(this);
        add(exit_btn);
        
        fl_window = new FloorWindow();
        fl_window.setBounds(480, 400, 160, 80);
        add(fl_window);
        
        kctrl = new KeyControl();
        addKeyListener(kctrl);
        kctrl.addActionListener(this);

        it_factory = new ItemFactory();
	}

    /**
     * Must finish before any input arrives, because actionPerformed plays a sound through snd_mgr,
     * which is created here. waitForLoading blocks until the images are loaded, and the item
     * factory is loaded last.
     */
    public void init() throws IOException
    {
        PlayerInfo.setInitialInfo();
        imanager = new ImageManager("resource/MapView.props");
        bgimage   = imanager.getImage("base");
        ctrlimage = imanager.getImage("ctrl");
        snd_mgr = new SoundManager();
        snd_mgr.loadSound(0, "paper.wav");
        for(int i=0; i<p_window.length; i++)
        {
            p_window[i].init();
            p_window[i].setID(i);
        }
        mdialog.init();
        msgfld.init();
        imanager.waitForLoading();
        it_factory.load();
    }
    
    public void start()
    {
        map.start();
    }
    
    public void HotInit()
    {
        // The map is rebuilt only when a different PlayerInfo object is current. Returning with
        // the same record keeps the existing map, while the side windows are refreshed on every
        // call.
        if(pinfo==null || (pinfo != PlayerInfo.getCurrentInfo())){
            pinfo = PlayerInfo.getCurrentInfo();
            map.newMap(pinfo.floor, false);
            repaint();
        }
        for(int i=0; i<p_window.length; i++){
            p_window[i].HotInit();
        }
        this.requestFocusInWindow();
    }
    public void setScriptManager(ScriptManager mgr)
    {
        scp_mgr = mgr;
    }

	/**
	 * The mouse control and the message field share the lower centre area, so only one is shown at
	 * a time. The repaint rectangle, x 160 to 480 and y 340 to 480, covers both: the control spans
	 * 252 to 389 by 342 to 479, and the field spans 170 to 470 by 350 to 470.
	 */
	void setMessageMode(boolean mode)
	{
		if(mode){
			mctrl.setVisible(false);
			msgfld.setVisible(true);
            msgfld.msgClear();
		}else{
			msgfld.setVisible(false);
			mctrl.setVisible(true);
		}
		repaint(160, 340, 320, 140);
	}
	/**
	 * The backgrounds are drawn before super.paint, so the child components paint over them.
	 */
	public void paint(Graphics g)
	{
		if(bgimage!=null)
			g.drawImage(bgimage, 160, 0, this);
		if(ctrlimage!=null)
			g.drawImage(ctrlimage, 480, 240, this);
		super.paint(g);
	}
	/**
	 * Calls paint directly and skips the default background clear that update would otherwise do.
	 */
	public void update(Graphics g)
	{
		paint(g);
	}

    public void actionPerformed(ActionEvent evt)
    {
        if(evt.getSource()==mctrl || evt.getSource() == kctrl)
        {
            String com = evt.getActionCommand();
            // the digit after "MOVETO_" is the arrow direction
            if(com.startsWith("MOVETO_"))
            {
                // The sound plays for any MOVETO_ command, even when the character after it
                // matches no case.
                snd_mgr.play(0);
                // Index 7 is the first character after the seven-character prefix "MOVETO_". '0'
                // moves up (0,-1), '1' left, '2' right and '3' down, matching the MouseControl
                // direction constants.
                switch(com.charAt(7)){
                case '0':
                    map.movePlayer(0, -1);
                    break;
                case '1':
                    map.movePlayer(-1, 0);
                    break;
                case '2':
                    map.movePlayer(1, 0);
                    break;
                case '3':
                    map.movePlayer(0, 1);
                    break;
                }
            }
        }else if(evt.getSource()==stat_btn){
            System.out.println("STATUS");
            fireCommand("STATUS");
        }else if(evt.getSource()==pty_btn){
            fireCommand("PARTY");
        }else if(evt.getSource()==file_btn){
            fireCommand("FILE");
        }else if(evt.getSource()==exit_btn){
            fireCommand("EXIT");
        }
    }

    /**
     *  event handlers
     */
    public void mapEventOccured(MapEvent evt)
    {
        // down stairs
        if(evt.getType() == MapEvent.DOWNSTAIR){
            // showAnswer blocks until the player picks an answer or the thread is interrupted. The
            // floor changes only when getSelectedLine() returns 1, the value tested against the
            // first-added answer.
            setMessageMode(true);
			mdialog.setEvent("evt_down");
			mdialog.setVisible(true);
            try{
                AnswerSet ansset = new AnswerSet();
                msgfld.showText("下り階段です。降りますか？");
                ansset.addAnswer("降りる");
                ansset.addAnswer("降りない");
                msgfld.showAnswer(ansset);
                System.out.println(ansset.getSelectedLine());
                if(ansset.getSelectedLine()==1){
                	pinfo.floor ++;
                    // The descending path uses the one-argument newMap, whereas HotInit passes
                    // false and climbing passes true.
                    map.newMap(pinfo.floor);
                }
            }catch(InterruptedException ex){
                ex.printStackTrace();
                System.out.println("Ansewer Interrupted.");
            }
			mdialog.setVisible(false);
            setMessageMode(false);
            // The floor script runs after the dialog closes, whatever the answer was; on floor 3,
            // for example, it calls "start3" with this view's scriptable wrapper.
            if(scp_mgr != null)
                scp_mgr.farCall(getScriptable(), "start"+pinfo.floor);
            repaint();
        // up stairs
        }else if(evt.getType() == MapEvent.UPSTAIR){
        	// Stairs up on floor 1 are ignored, so this path never takes the floor below 1.
        	if(pinfo.floor == 1)
        		return;
            setMessageMode(true);
			mdialog.setEvent("evt_up");
			mdialog.setVisible(true);
            try{
                AnswerSet ansset = new AnswerSet();
                msgfld.showText("上り階段です。上りますか？");
                ansset.addAnswer("上る");
                ansset.addAnswer("上がらない");
                msgfld.showAnswer(ansset);
                System.out.println(ansset.getSelectedLine());
                if(ansset.getSelectedLine()==1){
                	pinfo.floor --;
                    map.newMap(pinfo.floor, true);
                }
            }catch(InterruptedException ex){
                ex.printStackTrace();
                System.out.println("Ansewer Interrupted.");
            }
			mdialog.setVisible(false);
            setMessageMode(false);
            repaint();
        // battle
        }else if(evt.getType() == MapEvent.BATTLE){
            // Both commands are fired in this order.
            fireCommand("EFFECT2_ON");
            fireCommand("BATTLE");
        // item found
        }else if(evt.getType() == MapEvent.GETITEM){
            setMessageMode(true);
            mdialog.setEvent("evt_item");
            mdialog.setVisible(true);
            try{
                // The backslash sequences are passed through literally for MsgField to interpret.
                msgfld.showText("アイテムを発見した！\\s\\n");
                // The item is generated for the current floor and added to the player info before
                // its name is shown.
                RPGItem item = it_factory.newItem(pinfo.floor);
                pinfo.addItem(item);
                msgfld.showText(item.name+"を手に入れた。\\c");
            }catch(InterruptedException ex){
                ex.printStackTrace();
                System.out.println("ItemEvent Interrupted.");
            }
            mdialog.setVisible(false);
            setMessageMode(false);
        // script
        }else if(evt.getType() == MapEvent.EVENT){
            // The event's command string goes to the script manager, and any exception is printed
            // and swallowed so that it does not escape the map listener.
            if(scp_mgr != null){
                try{
                    scp_mgr.call(evt.getCommand());
                }catch(Exception ex){
                    ex.printStackTrace();
                }
            }
        }
    }

    public void addEnemy(){
        map.addEnemy();
    }
    /**
     * Created on first use, then the same wrapper is returned on every later call.
     */
    public Scriptable getScriptable()
    {
        if(scriptable == null){
            scriptable = new ScriptableView(this);
        }
        return scriptable;
    }
		
	/**
	 * A standalone harness that follows the required order: init before the frame is shown, then
	 * start, then HotInit.
	 */
	public static void main(String[] args) throws Exception
	{
		Frame frm = new Frame("GridMapTest");
		frm.addWindowListener(new BaseWindowListener(frm));
		MapView mv= new MapView();
    	mv.setSize(640, 480);
		frm.add(mv, "Center");
    	frm.pack();
		frm.setResizable(false);
        mv.init();
		frm.show();
        mv.start();
        mv.HotInit();
	}
}
