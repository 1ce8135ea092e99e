/*
 * Holds equipment items read from a serialized resource, grouped into eleven tiers, and hands out
 * random items by dungeon floor. load must run before newItem or intern, since both read the tier
 * arrays it fills. main is a console check that loads the data and prints one item's stats.
 */
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.util.Random;

public class ItemFactory
{  
   EquipItem[][] item_list;
   Random rnd = new Random();

   ItemFactory()
   {
      item_list = new  EquipItem[11][];
   }

   public EquipItem newItem(int floor)
   {
      // Ten floors per tier: floors 1 to 10 give tier 0, floor 11 gives tier 1, floor 101 gives
      // tier 10; floor 0 also gives tier 0 because integer division truncates toward zero.
      int lv = (floor - 1) / 10;
      int idx = rnd.nextInt(item_list[lv].length);
      // Returns the array element itself, so every caller drawing the same slot gets the same
      // object.
      return item_list[lv][idx];
   }

	/** Returns the loaded item with the same type and name, or the given item if none matches.
	 */
   public EquipItem intern(EquipItem eitem)
   {
      // Matches on type and name only, returning the first hit in tier order.
      for (int j = 0; j < item_list.length; j++)
		{
         for (int i = 0; i < item_list[j].length; i++)
			{
            if (item_list[j][i].type == eitem.type 
               && item_list[j][i].name.equals(eitem.name))
				{
               return item_list[j][i];
				}
			}
		}
      return eitem;
	}

   public void load() throws IOException
   {  
      InputStream in = ItemFactory.class.getResourceAsStream("resource/item.dat");
      ObjectInputStream ois = new ObjectInputStream(in);
      try
      {
         for (int i = 0; i < item_list.length; i++)
         {
            // Expects exactly eleven EquipItem arrays written in tier order; a wrong class or
            // element type is rethrown as IOException.
            item_list[i] = (EquipItem[])ois.readObject();
         }
      }
      catch (ClassNotFoundException ex)
      {
         ex.printStackTrace();
         throw new IOException("Invaild DataFile");
      }
      catch (ClassCastException ex)
      {
         ex.printStackTrace();
         throw new IOException("Invaild DataFile");
      }
      finally
      {
         ois.close();
      }
   }

   public static void main(String[] arg)
   {  
      ItemFactory fac = new ItemFactory();

      System.out.println("Load Test");
      try
      {
         fac.load();
      }
      catch (IOException ex)
      {
         ex.printStackTrace();
         System.exit(1);
      }

      final int flr;
      final int num;
      if (arg.length >= 2)
      {
         flr = Integer.parseInt(arg[0]);
         num = Integer.parseInt(arg[1]);
		}
      else
		{
         flr = 0;
         num = 0;
		}

      // With fewer than two arguments, tier 0, item 0 is printed.
      System.out.println("name:" + fac.item_list[flr][num].name);
      System.out.println("type:" + fac.item_list[flr][num].type);
      System.out.println("off :" + fac.item_list[flr][num].off);
      System.out.println("def :" + fac.item_list[flr][num].def);
      System.out.println("mgk :" + fac.item_list[flr][num].mgc);
      System.out.println("spi :" + fac.item_list[flr][num].spi);
      System.out.println("spd :" + fac.item_list[flr][num].spd);

      System.exit(0);
	}
}
