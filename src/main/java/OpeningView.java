/*
 * Title screen whose three buttons pass the entry names "init", "loadstart" and "exitgame" to the
 * script manager's farCall. Until setLoadingFlag(false) it shows only the loading text. After that
 * it draws the background image, the title and then the buttons.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

public class OpeningView extends AbstractView implements ActionListener{

  GAButton start_btn = new GAButton("はじめから");
  GAButton load_btn;
  GAButton exit_btn;
  ScriptManager scp_mgr;
  ImageManager img_mgr;
  Image bg_image;
  Thread load_th;
  volatile boolean loading_flag;

  public OpeningView(){
    start_btn.setLocation(250,250);
    start_btn.setSize(120,40);
    start_btn.addActionListener(this);
    add(start_btn);

    load_btn = new GAButton("つづきから");
    load_btn.setLocation(250,300);
    load_btn.setSize(120,40);
    load_btn.addActionListener(this);
    add(load_btn);

    exit_btn = new GAButton("おわり");
    exit_btn.setLocation(250,350);
    exit_btn.setSize(120,40);
    exit_btn.addActionListener(this);
    add(exit_btn);

    setForeground(Color.white);
    setBackground(Color.black);
    loading_flag = true;
  }

  /**
   * Must be set before any button is pressed, since actionPerformed calls through it.
   */
  public void setScriptManager(ScriptManager mgr){
    scp_mgr = mgr;
  }

  public void init() throws IOException {
    img_mgr = new ImageManager("resource/General.props");
    bg_image = img_mgr.getImage("normal_bg");
    // Blocks until the background image has loaded.
    img_mgr.waitForLoading();
  }

  public void paint( Graphics g){
    if(loading_flag){
      g.clearRect(0,0,640,480);
      g.drawString("Presented by Example Works",200,80);
      g.drawString("now loading...",250,130);
    }else{
      g.drawImage(bg_image,0,0,this);
      g.setFont(new Font("SansSerif",Font.BOLD,24));
      g.drawString("GA RPG 〜体験版〜",60,200);
      // The buttons are painted last so they appear over the background.
      super.paint(g);
    }
  }

  public void setLoadingFlag(boolean flg){ loading_flag = flg; }

  public void actionPerformed(ActionEvent evt){
    Object src = evt.getSource();
    if(src==start_btn){
      scp_mgr.farCall(null,"init");
    }else if(src==load_btn){
      scp_mgr.farCall(null,"loadstart");
    }else if(src==exit_btn){
      scp_mgr.farCall(null,"exitgame");
    }
  }
  
}
