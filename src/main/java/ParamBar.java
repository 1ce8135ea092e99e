/*
 * Draws a horizontal gauge: a black box with a fill, inset by 2 pixels, proportional to value out
 * of max.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

public class ParamBar{
  
  Rectangle bounds = new Rectangle();
  Color fgcolor ;
  Color bgcolor = Color.black;
  int max;
  int value;

  public ParamBar(){
    fgcolor = Color.yellow;
  }

  public void paint(Graphics g){
    // A negative value is stored back as 0.
    if(value<0) value = 0 ;
    // max must be nonzero. For example, width 104, value 50 and max 100 give 50 pixels.
    int sp = (bounds.width-4)*value/max;
    Color bkcol = g.getColor();
    g.setColor(bgcolor);
    g.fillRect(bounds.x,bounds.y,bounds.width,bounds.height);
    g.setColor(fgcolor);
    g.fillRect(bounds.x+2,bounds.y+2,sp,bounds.height-4);
    g.setColor(bkcol);
  }

}
