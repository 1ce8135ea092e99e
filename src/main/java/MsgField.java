/*
 * Draws story text into a 15-line area one character at a time, with pauses, click waits, blue
 * link runs and numbered answer choices. showText parses escape sequences and hands command
 * letters to processChar, while plain characters go through drawChar into the line buffers. paint
 * redraws those buffers and treats the '\r' and '\n' stored in them as colour switches. Link areas
 * sit in two index-aligned vectors and are matched against clicks, which call the processAction
 * hook. Waiting methods poll the volatile clicked flag, which mouseClicked or nextPage set from
 * the event thread.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

/** MsgField.java
*  文章進行描写部品
*/
public class MsgField extends Component implements MouseListener,MouseMotionListener{
  int line_margin;
  int sleep_time;
  int line_height;
  /**
   * Set by init or by the first paint; drawChar and waitClick use it, so one of those must run
   * before text is shown.
   */
  FontMetrics fm;

//-- 変数 --

  StringBuffer message[];         // 表示文字記録用
  int msg_line_ptr;           // 表示する行
  /**
   * Pixel width already used on each line, which drives wrapping and gives the cursor x; '\r' and
   * '\n' markers add nothing.
   */
  int msg_length[];            // 各行の表示済みの幅
  Vector clickable_objects;   // クリック可能なオブジェクトの領域の記録
  /**
   * One command per rectangle in clickable_objects at the same index; a rectangle with height 0 is
   * a link still open.
   */
  Vector clickable_cmds;     // クリック可能なオブジェクトの命令とパラメータを記録
  int reverse_line;          // リバース表示する行
  Color reverse_color;
  Image offscreen = null;
  Graphics offPort = null;
  private int mode;
  final int MSG_MODE     = 0; 
  final int ANSWER_MODE  = 1;
  volatile boolean clicked;

//-- 初期化 --

  public MsgField(){
    line_margin = 0;
    sleep_time = 10;
    setFont(new Font("SansSerif",Font.PLAIN,18));
    message = new StringBuffer[15];
    msg_length = new int[15];
    for(int i=0 ; i<message.length ; i++) 
      message[i] = new StringBuffer();
    msg_line_ptr = 0;
    clickable_objects = new Vector();
    clickable_cmds = new Vector();
    reverse_line = -1;
    reverse_color = new Color(128,0,64);
    setSize(180,160);  // 仮でサイズを入れておく
  }

  public void init(){
    fm = getFontMetrics(getFont());
    line_height = fm.getHeight()+line_margin;
  }

//-- 基本描画 --

  public void paint(Graphics g){
    if(fm==null) {
      fm = g.getFontMetrics(getFont());
      line_height = fm.getHeight()+line_margin;
    }
    g.setColor(getForeground());

    // Each line is split at its markers. For "ab\rcd\nef", "ab" is drawn at x 0, "cd" in blue at
    // the width of "ab", and "ef" in the foreground colour after that.
    for(int i=0 ; i<message.length ; i++){
      // The highlighted answer line is drawn in one piece in reverse_color, with no marker
      // handling.
      if(mode==ANSWER_MODE && i==reverse_line) {
        Color bkColor = g.getColor();
        g.setColor(reverse_color);
        g.drawString(message[i].toString(),0,(i+1)*line_height);
        g.setColor(bkColor);
      }else{
        int char_ptr = 0;
        StringBuffer str_buf = new StringBuffer(20);
        for(int j=0 ; j<message[i].length() ; j++){
          char curr_char = message[i].charAt(j);
          if(curr_char=='\r'){  // 色をかえる
            String d_str = str_buf.toString();
            g.drawString(d_str,char_ptr,(i+1)*line_height);
            char_ptr += fm.stringWidth(d_str);
            g.setColor(Color.blue);
            str_buf = new StringBuffer();
          } else if(curr_char=='\n'){  // 色をもとにもどす
            String d_str = str_buf.toString();
            g.drawString(d_str,char_ptr,(i+1)*line_height);
            char_ptr += fm.stringWidth(d_str);
            g.setColor(getForeground());
            str_buf = new StringBuffer();
          } else {
            str_buf.append(curr_char);
          }
        }
        g.drawString(str_buf.toString(),char_ptr,(i+1)*line_height);
      }
    }
  }

  /**
   * Goes straight to paint without clearing the background first.
   */
  public void update(Graphics g){
    paint(g);
  }

  public void repaintLine(int line){
    // The strip starts at the line's top, line*line_height, and is one pixel taller than a line.
    repaint(0,line*line_height,getSize().width,line_height+1);
  }

//-- 描写コントロール --

  public void msgClear(){
     msg_line_ptr = 0 ;
     for(int i=0 ; i<message.length ; i++) {
       message[i] = new StringBuffer();
       msg_length[i] = 0;
     }
     Rectangle b = getBounds();
     // The parent repaints these bounds so its background erases the old text, since update does
     // not clear.
     getParent().repaint(b.x,b.y,b.width,b.height);
     System.gc();
  }

  public void msgReturn(){
    // The pointer stops at index 14; any further text keeps appending to that last line.
    if(msg_line_ptr<message.length-1)
      msg_line_ptr ++;
  }

//-- 文章処理 --

  public void showText(String text) 
    throws InterruptedException
  {
    String chars = new String(text) ;
    Graphics g = getGraphics() ;

    // Escape syntax is a backslash, an optional '_' that puts "END" in front of the parameter, a
    // command letter, then an optional "(param)". So "\a(abc)" gives 'a' with "abc", and "\_a"
    // gives 'a' with "END". The text must not end in a backslash and each "(" needs a ")", or
    // charAt throws.
    for(int i=0 ; i<chars.length() ; i++) {
      char c = chars.charAt(i);
      if(c=='\\') {
       i++;
       c = chars.charAt(i);
       StringBuffer param_buf = new StringBuffer();

       // 終了文字（\_a）の処理（<a>タグの終了）
       if(c=='_'){
         i++;
         c = chars.charAt(i);
         param_buf.append("END");
      }
      // コマンド文字（\a(***)）: ***部分を記録
      if(chars.length()>i+1 && chars.charAt(i+1)=='(') {
        i+=2;
        while(chars.charAt(i) != ')') {
          param_buf = param_buf.append(chars.charAt(i));
          i++;
        }
      }

      // 処理コマンドの判別処理
      processChar(g,c,param_buf.toString());
      } // if(c=='\\')

      // 通常処理：１文字テキスト描写
      else{
      // Tab, CR and LF in the source are dropped because '\r' and '\n' in the line buffers are
      // colour markers.
      if(c=='\t' || c=='\n' || c=='\r') continue;
        drawChar(g,c); 
        update(g);
      }
      // Every step, commands included, is followed by this delay, so sleep_time sets the typing
      // speed.
      Thread.sleep(sleep_time); 

    } // for i
    g.dispose();
  }


//--- 処理 ---

  void processChar(Graphics g, char c, String p)
   throws InterruptedException{

    switch(c){

      case 's':   // ショートウェイト
        Thread.sleep(sleep_time*4);
        break;

      case 'w':   // ロングウェイト
        Thread.sleep(1000);
        break;

      case 'c':   // クリック待ち（文字表示はしない）
        waitClick("\u25bc");
        break;

      case 'a':   // URLへのLink-On
        // The zero-width markers written here become the colour switches in paint: '\r' turns blue
        // and '\n' restores the foreground.
        if(p.equals("END")){ // Link-Off
          drawChar(g,'\n');
          endClickable();
        } else {
          drawChar(g,'\r');
          startClickable("ShowURL:"+p);
        }
        break;

      case 'o':   // 直接コマンドの実行
        processAction("ShowURL:"+p);
        break;

      case 'p':   // ポーズ
        // There is no break here, so the 'e' case runs after the click and a pause always clears
        // the text and the links.
        waitClick("\u25a0");
        // !!! 場合分け、ASCIIも用意しないといけない !!!
      case 'e':   // クリア＆文章のクリア
        msgClear();
        clearClickable();
        break;

      case 'n':   // 次行へ
        msgReturn();
        // This runs after msgReturn, so the open link continues on the new line.
        returnClickable();
        break;

    } // switch
  }


//---
  

  void drawChar(Graphics g,char c){
    // 範囲チェック
    if(msg_line_ptr>=message.length) return;

    // null ならば追加
    if(message[msg_line_ptr]==null)
      message[msg_line_ptr] = new StringBuffer();

    int char_w ;
    if(c=='\r' || c=='\n') char_w = 0 ;
    else                   char_w = fm.charWidth(c);

    // The wrap happens before the append, so the overflowing character starts the next line.
    if(getSize().width < msg_length[msg_line_ptr]+char_w) msgReturn();

    message[msg_line_ptr].append(c);
    msg_length[msg_line_ptr] += char_w;
    update(g);
  }

  public Point getCurrentPointer(){
    // The y value is the current line's baseline, so y - line_height is that line's top.
    return new Point(msg_length[msg_line_ptr],
                     line_height * (msg_line_ptr+1)) ;
  }

//-- クリック待ち --

  void waitClick(String label) 
    throws InterruptedException
  {
    Dimension dm = new Dimension( fm.stringWidth(label), fm.getHeight());
    Point pt = getCurrentPointer();
    boolean mark = true;
    clicked = false;
    // Polls every 200 ms; clicked is reset first so an earlier click does not count.
    while(!clicked){
      // 表示フラグの切り替え
      if(mark){
        mark = false;
      }else{
        mark = true;
      }
      Thread.sleep(200);
    }
  }

  public void nextPage(){
    clicked = true;
  }

//-- 選択肢表示 --

  // 戻り値は選択されたレスポンスの番号（1から起算）
  public int showAnswer(AnswerSet ans) throws InterruptedException{
    if(ans.getSize()==0) return 0; // 回答がない

    // 改行処理
    Point cpt = getCurrentPointer();
    if(cpt.x!=0 || cpt.y!=line_height){
      msgReturn();
      msgReturn();
    }

    // 答えの表示
    ans_top_line = getCurrentPointer().y - line_height;
    for(int i=0 ; i<ans.getSize() ; i++){
      message[msg_line_ptr] = new StringBuffer(ans.getAnswer(i));
      msgReturn();
    }
    ans_bottom_line = getCurrentPointer().y - line_height;

    // 選択処理
    setMode(ANSWER_MODE);
    repaint();
    while(true){
      // クリック待ち
      clicked = false;
      // nextPage sets clicked without a point, so that wake-up leaves clicked_pt null and is
      // skipped.
      clicked_pt = null;
      while(!clicked) Thread.sleep(100);
      if(clicked_pt==null) continue;
      
      // 選択していた
      int clicked_line = clicked_pt.y;
      if(ans_top_line <= clicked_line && clicked_line < ans_bottom_line){
        // In the example above, a click at y 85 gives (85 - 60) / 20 + 1 = 2.
        int selected_line = (clicked_line - ans_top_line) / line_height + 1;
        setMode(MSG_MODE);         // モードを戻す
        ans.setSelectedLine(selected_line);
        return selected_line;
      }  
    }  
  }

  void setMode(int md){
    mode = md;
    if(md!=ANSWER_MODE) reverse_line = -1;
  }

//-- リンクの処理 --

  void startClickable(String cmd){
     Point c_pt = getCurrentPointer();
     // A zero size marks the area as open; it starts at the cursor x, on the top of the current
     // line.
     Rectangle c_area = new Rectangle(c_pt.x,c_pt.y-line_height,0,0);
     clickable_objects.addElement(c_area);
     clickable_cmds.addElement(cmd);
  }

  void returnClickable(){
    if(clickable_objects.isEmpty()) return;

    Rectangle c_obj = (Rectangle) clickable_objects.lastElement();
    if(c_obj.height != 0) return;   // すでにendClickable済みである
    String c_cmd = (String) clickable_cmds.lastElement();

    // The open link is extended to the right edge, and a new open part with the same command is
    // started at x 0 on the top of the current line.
    c_obj.setBounds(c_obj.x, c_obj.y,getSize().width - c_obj.x,line_height);
    clickable_objects.addElement(new Rectangle(0,getCurrentPointer().y-line_height,0,0));
    clickable_cmds.addElement(c_cmd);
  }

  void endClickable(){
    if(clickable_objects.isEmpty()) return;

    Rectangle c_obj = (Rectangle) clickable_objects.lastElement();
    // Only an open area is closed, so a second end for the same link does nothing.
    if(c_obj.height != 0) return;

    Point c_pt = getCurrentPointer();
    // The width runs to the cursor, covering text written since startClickable or the last
    // returnClickable.
    c_obj.setBounds(c_obj.x,c_obj.y,c_pt.x - c_obj.x,line_height);
  }

  void chkClickable(int x,int y){
    // Each area holding the point fires, so overlapping areas all run their commands.
    for(int i=0 ; i<clickable_objects.size() ; i++){
      Rectangle carea = (Rectangle) clickable_objects.elementAt(i);
      if(carea.contains(x,y))
        processAction((String)clickable_cmds.elementAt(i));
    }
  }

  void clearClickable(){
    clickable_objects.removeAllElements();
    clickable_cmds.removeAllElements();
  }

//-- イベントハンドラ --

  Point clicked_pt = new Point();
  public void mouseClicked(MouseEvent evt){
    // A click on a link both runs its command and ends any wait.
    clicked = true;
    clicked_pt = evt.getPoint();
    chkClickable(evt.getX(),evt.getY());
  }

  public void mousePressed(MouseEvent evt){ }
  public void mouseReleased(MouseEvent evt){ }
  public void mouseEntered(MouseEvent evt){ }
  public void mouseExited(MouseEvent evt){ }

  int ans_top_line=0;
  int ans_bottom_line=0;

  public void mouseMoved(MouseEvent evt){
    if(mode==ANSWER_MODE){
      int m_line = evt.getY();
      if(ans_top_line <= m_line && m_line < ans_bottom_line){
        int bk_line = reverse_line;
        // y / line_height gives the line under the pointer; the old and new lines are repainted to
        // move the highlight.
        reverse_line = m_line / line_height;
        repaintLine(bk_line);
        repaintLine(reverse_line);
      } else if(reverse_line != -1){
        int bk_line = reverse_line;
        reverse_line = -1;
        repaintLine(bk_line);
      }
    }
  }

  public void mouseDragged(MouseEvent evt) { }

  /**
   * Empty here; it receives "ShowURL:" followed by the parameter from \a or \o.
   */
  public void processAction(String command){
    // processAction(String command)の処理内容は、
    // このクラスを拡張したクラスにより
    // definitionされる
  } 

}
