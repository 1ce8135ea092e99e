/*
 * Party selection screen. The top three slots show the battle members in the player info's
 * btl_char array, where -1 marks an empty slot, and six reserve faces sit below. Mouse movement
 * sets at most one focus, on a slot or a face. A click on a slot empties it; a click on a face
 * puts that member into the first free slot. OK fires END_PARTY only when some slot is filled, and
 * init must run before paint draws anything.
 */
import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.IOException;

public class PartyView extends AbstractView 
  implements MouseListener,MouseMotionListener,ActionListener{

  Rectangle[] active_rect;
  Rectangle[] member_rect;
  /**
   * Slot under the mouse, or -1; at most one of active_focus and member_focus is non-negative.
   */
  int active_focus;
  int member_focus;
  Color focus_col = new Color(255,128,128);
  PlayerInfo info;
  GAButton ok_btn;
  ImageManager img_mgr;
  Image[] face_angel;
  Image face_noone;

  // 生成と配置

  public PartyView(){
    setSize(640,480);
    setLayout(null);
    setBackground(Color.black);
    setForeground(Color.white);

    // エリアの設定
    active_rect = new Rectangle[3];
    active_rect[0] = new Rectangle( 70,85,100,100);
    active_rect[1] = new Rectangle(270,85,100,100);
    active_rect[2] = new Rectangle(470,85,100,100);

    member_rect = new Rectangle[6];
    member_rect[0] = new Rectangle( 10,260,100,100);
    member_rect[1] = new Rectangle(114,260,100,100);
    member_rect[2] = new Rectangle(218,260,100,100);
    member_rect[3] = new Rectangle(322,260,100,100);
    member_rect[4] = new Rectangle(426,260,100,100);
    member_rect[5] = new Rectangle(530,260,100,100);

    ok_btn = new GAButton("OK");
    ok_btn.setLocation(280,400);
    ok_btn.addActionListener(this);
    add(ok_btn);

    addMouseListener(this);
    addMouseMotionListener(this);
  }

  public void init() throws IOException{
    // Changes made here go straight into this object's btl_char array.
    info = PlayerInfo.getDefaultInfo();  // 既定のプレイヤー情報を取得
    member_focus=-1;
    active_focus=-1;

    // 画像設定
    img_mgr = new ImageManager("resource/PartyView.props");
    face_noone = img_mgr.getImage("face_noone");
    face_angel = new Image[6];
    for(int i=0;i<face_angel.length ;i++ )
      face_angel[i] = img_mgr.getImage("face_angel"+(i+1));
    img_mgr.waitForLoading();
  }

  // パーティの換装
  public void inActiveMember(int active_idx){
    // Only an occupied slot is cleared and repainted.
    if(info.btl_char[active_idx]>=0){
      info.btl_char[active_idx] = -1 ;
      repaint();
    }
  }

  public void activeMember(int member_idx){
    // A member already in a slot is ignored, so no member fills two slots.
    if(isActiveMember(member_idx)) return;
    int[] btl_ch = info.btl_char;
    // Fills the leftmost empty slot; when none is free, it only prints a message.
    for(int i=0 ; i<btl_ch.length ; i++){
      if(btl_ch[i] < 0){
        btl_ch[i] = member_idx;
        repaint();
        return;
      }
    }
    System.out.println("BattleMember is Already Full!");
  }

  boolean isActiveMember(int member_idx){
    int[] btl_ch = info.btl_char;
    for(int i=0 ; i<btl_ch.length ; i++)
      if(btl_ch[i]==member_idx) return true;
    return false;
  }

  // 描画＆状態

  public void paint(Graphics g){
    // Nothing is drawn until init has loaded the player info.
    if(info==null) return;

    g.clearRect(0,0,640,480);
    int[] btl_ch = info.btl_char;

    // 選択されているキャラ
    
    for(int i=0 ; i<active_rect.length ; i++){
      // 画像（顔グラフィック）
      if(btl_ch[i] >= 0)
        g.drawImage(face_angel[btl_ch[i]],active_rect[i].x,active_rect[i].y,this);
      else
        g.drawImage(face_noone,active_rect[i].x,active_rect[i].y,this);
      // フォーカス枠
      if(active_focus==i) g.setColor(focus_col);
      else                g.setColor(getForeground());
      g.drawRect(active_rect[i].x,active_rect[i].y,
                 active_rect[i].width,active_rect[i].height);
    }
    
    // 区切り線
    g.setColor(getForeground());
    g.drawLine(40,220,600,220);

    // 控えのキャラ
    for(int i=0 ; i<member_rect.length ; i++){
      // 画像
      if(!isActiveMember(i)) //  active = falseならは控え
        g.drawImage(face_angel[i],member_rect[i].x,member_rect[i].y,this);
      else
        g.drawImage(face_noone,member_rect[i].x,member_rect[i].y,this);
      // フォーカス枠
      if(member_focus==i) g.setColor(focus_col);
      else                g.setColor(getForeground());
      g.drawRect(member_rect[i].x,member_rect[i].y,
                 member_rect[i].width,member_rect[i].height);
    }

    // Draws the OK button over the faces.
    super.paint(g);
  }

  // イベントハンドラ

  public void mouseClicked(MouseEvent evt){
    // The click point is not used; the focus set by the last mouseMoved decides the action.
    if(active_focus>=0)
      inActiveMember(active_focus);
    else if(member_focus>=0)
      activeMember(member_focus);
  }

  public void mouseReleased(MouseEvent evt){ }
  public void mousePressed(MouseEvent evt){ }
  public void mouseEntered(MouseEvent evt){ }
  public void mouseExited(MouseEvent evt){ 
    if(member_focus != -1 || active_focus != -1){
      active_focus=-1;
      member_focus=-1;
      repaint();
    }
  }

  public void mouseMoved(MouseEvent evt){
    Point pt = evt.getPoint();
    // Slots are tested before faces, and each focus change clears the other focus and repaints
    // only when something changed.
    for(int i=0 ; i<active_rect.length ; i++){
      if(active_rect[i].contains(pt)){
        if(active_focus != i){
          active_focus=i;
          member_focus=-1;
          repaint();
        }
        return;
      }
    }
    for(int i=0 ; i<member_rect.length ; i++){
      if(member_rect[i].contains(pt)){
        if(member_focus != i){
          member_focus=i;
          active_focus=-1;
          repaint();
        }
        return;
      }
    }
    // Outside all areas, any focus is dropped.
    if(member_focus != -1 || active_focus != -1){
      member_focus=-1;
      active_focus=-1;
      repaint();
    }
  }

  public void mouseDragged(MouseEvent evt) { }

  public void actionPerformed(ActionEvent evt){
    if(evt.getSource()==ok_btn){
      int[] btl_ch = info.btl_char;
      for(int i=0 ; i<btl_ch.length ; i++){
        if(btl_ch[i] >= 0){
          // One filled slot is enough to finish.
          fireCommand("END_PARTY");  // 一人でも番号が割り振られていれば実行
          return;
        }
      }
      System.out.println("No Party Member!");
    }
  }

  // for Debug
  public static void main(String[] args) throws Exception {
    Frame frm = new Frame("PartyViewTest");
    frm.addWindowListener(new BaseWindowListener(frm));
    PartyView pv = new PartyView();
    frm.add(pv);
    // Sets up the default player info that init reads.
    PlayerInfo.setInitialInfo();  // 初期パーティーの割り振り
    pv.init();
    frm.pack();
    frm.show();
  }

}
