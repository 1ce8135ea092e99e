/*
 * Draws an AWT panel listing the current player's items as a grid of 3 columns by 6 rows, 18 per
 * page, with two triangle arrows in the title bar for paging. A SelectionManager owns focus and
 * selection over the 18 cell rectangles and reports changes back through actionPerformed, while a
 * nested mouse handler tracks which arrow is hovered or pressed and flips pages on click. Items
 * not matching the selectable type are drawn grey and choosing one fires nothing; a matching item
 * or an empty slot fires ITEM_SELECTED to registered listeners. init must run before painting,
 * since it fetches the player info.
 */
import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

public class ItemWindow extends Component
	implements ActionListener
{
   PlayerInfo info;
   Font font = new Font("SansSerif", Font.PLAIN, 14);

   Color border_color = new Color(0x80, 0xff, 0xff);

   /**
    * Type code passed to RPGItem.isType to decide which items can be chosen; 0 after init.
    */
   int select_type;
   Color enable_color = Color.white;
   Color disable_color = Color.gray;

   int page;
   Polygon[] page_ar;
   Color ar_focus_col = new Color(0xff, 0x80, 0x80);
   Color ar_select_col = new Color(0xff, 0x00, 0x80);
   /**
    * Arrow under the mouse, 0 for previous and 1 for next, or -1 for none; ar_select is the arrow
    * being pressed, with the same coding.
    */
   int ar_focus;
   int ar_select;

   SelectionManager select_mgr;

   ActionListener listener;

   public ItemWindow()
   {
      setSize(570, 175);
      setForeground(Color.white);
      setBackground(Color.black);

      // Both arrows share y points 4, 10 and 16 and point outward, with tips at x 178 and x 392 on
      // either side of the title.
      int[] arh = new int[]{4, 10, 16};
      int[] arl = new int[]{190, 178, 190};
      int[] arr = new int[]{380, 392, 380};
      page_ar = new Polygon[2];
      page_ar[0] = new Polygon(arl, arh, 3);
      page_ar[1] = new Polygon(arr, arh, 3);
      ar_select = ar_focus = -1;

      int[] loc_x = new int[]{20, 200, 380};
      int[] loc_y = new int[]{30, 53, 76, 99, 122, 145};
      Rectangle[] focus_rect = new Rectangle[6 * 3];
      // Cells are numbered row by row, idx = row * 3 + col, the same order paint and
      // getSelectedItem use for item indices.
      for (int i = 0, idx = 0; i < 6; i++)
         for (int j = 0; j < 3; j++, idx++)
         {
            focus_rect[idx] = new Rectangle(loc_x[j], loc_y[i], 170, 18);
         }

      select_mgr = new SelectionManager(this, focus_rect);
      select_mgr.addActionListener(this);
      addMouseListener(select_mgr);
      addMouseMotionListener(select_mgr);

      // Registered alongside select_mgr, so both receive every mouse event; the arrows lie above
      // the first cell row, which starts at y 30.
      PageControler pctrl = new PageControler();
      addMouseListener(pctrl);
      addMouseMotionListener(pctrl);
   }

   class PageControler extends MouseAdapter
      implements MouseMotionListener
   {
      /**
       * Acts on ar_focus as last set by mouseMoved, not on the click position.
       */
      public void mouseClicked(MouseEvent evt)
      {
         switch (ar_focus)
         {
            case 0:
               prevPage();
               break;
            case 1:
               nextPage();
               break;
            default:
               break;
         }
         repaint();
      }

      public void mousePressed(MouseEvent evt)
      {
         if (ar_focus >= 0)
         {
            ar_select = ar_focus;
            repaint();
         }
      }

      public void mouseReleased(MouseEvent evt)
      {
         ar_select = -1;
         repaint();
      }

      public void mouseExited(MouseEvent evt)
      {
         ar_select = ar_focus = -1;
         repaint();
      }

      public void mouseMoved(MouseEvent evt)
      {
         for (int i = 0; i < 2; i++)
         {
            if (page_ar[i].contains(evt.getPoint()))
            {
               if (ar_focus != i)
               {
                  ar_focus = i;
                  repaint();
               }
               return ;
            }
         }
         if (ar_focus != -1)
         {
            ar_focus = -1;
            repaint();
         }
      }

      public void mouseDragged(MouseEvent evt)
      {
      }
   }

   public void init()
   {
      info = PlayerInfo.getCurrentInfo();
      select_type = 0;
      page = 0;
   }

   public int getSelectedItem()
   {
      // Adds the page offset: cell 4 on the second page (page 1) is item 22.
      return select_mgr.getSelection() + page * 18;
   }

   public void setSelectableType(int type)
   {
      select_type = type;
      repaint();
   }

   public void nextPage()
   {
      page++;
      // Wraps to the first page once the next page would start past the end of the item array.
      if (page * 18 >= info.item.length)
         page = 0;
   }

   public void prevPage()
   {
      page--;
      // Wraps to the page given by integer division, e.g. 36 items gives 36 / 18 - 1 = 1, the
      // second page.
      if (page < 0)
         page = info.item.length / 18 - 1;
   }

   public void paint(Graphics g)
   {
      g.setFont(font);

      g.setColor(border_color);
      Dimension sz = getSize();

      FontMetrics fm = g.getFontMetrics();
      String title = "アイテム" + (page + 1);
      int tw = fm.stringWidth(title);
      // The title is centred and the top border is drawn as two segments stopping just short of
      // either side of the title text.
      int tx = (sz.width - tw) / 2;
      g.drawString(title, tx, 20);
      g.fillRect(6, 10, tx - 7, 2);
      g.fillRect(tx + tw + 1, 10, tx - 6, 2);
      g.fillRect(6, sz.height - 4, sz.width - 12, 2);
      g.fillRect(5, 11, 2, sz.height - 14);
      g.fillRect(sz.width - 7, 11, 2, sz.height - 14);

      // Pressed colour wins over hover colour, which wins over the plain border colour.
      for (int i = 0; i < 2; i++)
      {
         if (ar_select == i)
            g.setColor(ar_select_col);
         else if (ar_focus == i)
            g.setColor(ar_focus_col);
         else
            g.setColor(border_color);
         g.fillPolygon(page_ar[i]);
      }

      g.setColor(getForeground());
      // Text centres sit mid-cell in each 170-pixel column (20 + 85 = 105), with baselines 15
      // pixels below each cell's top edge.
      int[] loc_x = new int[]{105, 285, 465};
      int[] loc_y = new int[]{45, 68, 91, 114, 137, 160};
      for (int i = 0; i < 6; i++)
         for (int j = 0; j < 3; j++)
         {
            // Reads every slot of the page shown; a null entry is drawn as an empty placeholder in
            // the enabled colour.
            RPGItem it = info.item[i * 3 + j + page * 18];
            if (it != null)
            {
               if (it.isType(select_type))
                  g.setColor(enable_color);
               else
                  g.setColor(disable_color);
               drawStringCenter(g, it.name, loc_x[j], loc_y[i]);
            }
            else
            {
               g.setColor(enable_color);
               drawStringCenter(g, "なし", loc_x[j], loc_y[i]);
            }
         }

      // Drawn last so the selection marking lands on top of the item text.
      select_mgr.paint(g);
   }

   void drawStringCenter(Graphics g, String str, int x, int y)
   {
      FontMetrics fm = g.getFontMetrics();
      int tw = fm.stringWidth(str);
      int tx = x - tw / 2;

      g.drawString(str, tx, y);
   }

   public Dimension getPreferredSize()
   {
      return getSize();
   }

   public void addActionListener(ActionListener l)
   {
      // AWTEventMulticaster chains listeners; a null field means none are registered and
      // procAction does nothing.
      listener = AWTEventMulticaster.add(listener, l);
   }

   public void removeActionListener(ActionListener l)
   {
      listener = AWTEventMulticaster.remove(listener, l);
   }

   public void procAction(String command)
   {
      if (listener != null)
      {
         ActionEvent evt = new ActionEvent(this, 
                           ActionEvent.ACTION_PERFORMED, 
                           command);
         listener.actionPerformed(evt);
      }
   }

   public void actionPerformed(ActionEvent evt)
   {
      if (evt.getActionCommand().equals("SELECT_CHANGED"))
      {
         // An empty slot counts as selectable, so choosing it also fires ITEM_SELECTED.
         RPGItem it = info.item[getSelectedItem()];
         if (it == null || it.isType(select_type))
            procAction("ITEM_SELECTED");
      }
   }

   /**
    * Shows the window in a frame using initial player data, for checking layout by hand.
    */
   public static void main(String[] arg)
   {
      ItemWindow sv = new ItemWindow();
      PlayerInfo.setInitialInfo();
      sv.init();
      Frame frm = new Frame();
      frm.setBackground(Color.black);
      frm.add("Center", sv);
      frm.pack();
      frm.show();
	}
}
