/*
 * Describes named character classes as wildcard patterns over the names of equipped items, and
 * picks the first class whose patterns an equipment set matches. The class list is read as one
 * serialized array from a data file found relative to ItemFactory, so load must run before
 * getSpecialClass. Matching goes from checkInfo to checkEquip for each slot, then to the recursive
 * wildcard matcher strMatch.
 */
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.Serializable;

public class SpecialClass implements Serializable {
	String name;
	String head_ptn;
	String weapon_ptn;
	String body_top_ptn;
	String body_bottom_ptn;
	String body_set_ptn;
	String	etc_ptn_a;
	String	etc_ptn_b;

	/**
	 * Static, so it is not part of any entry's serialized form; it holds the whole array read by
	 * load.
	 */
	static transient SpecialClass[] classlist;
	
	SpecialClass(){}
	
	//*指定キャラクタの装備がこのクラスに該当するかを調べる
	boolean checkInfo( PlayerCharInfo info ){
		if( !checkEquip( head_ptn, info.head ) ) return false;
		if( !checkEquip( weapon_ptn, info.weapon ) ) return false;
		if( !checkEquip( body_top_ptn, info.body_top ) ) return false;
		if( !checkEquip( body_set_ptn, info.body_top ) ) return false;
		if( !checkEquip( body_bottom_ptn, info.body_bottom ) ) return false;
		// The two extra slots may match in either order: pattern a with slot a and pattern b with
		// slot b, or crossed over.
		if( ( checkEquip( etc_ptn_a, info.etc_a ) && checkEquip( etc_ptn_b, info.etc_b ) ) ||
		    ( checkEquip( etc_ptn_a, info.etc_b ) && checkEquip( etc_ptn_b, info.etc_a ) ) )
		    	return true;
		else return false;
	}
	
	//*指定部位の装備チェック
	boolean checkEquip( String ptn, EquipItem item ){
		// A null pattern accepts anything, including an empty slot; an empty slot otherwise
		// matches only the pattern "-".
		if( ptn == null ) return true;
		if( item == null ){
			return ptn.equals("-");
		}
		return strMatch( ptn, item.name );
	}


	//文字列一致を調べる。
	public static boolean strMatch( String ptn, String str ){
		return strMatch( ptn, 0, str, 0 );
	}
	// ワイルドカード"*"、 ワイルドカード"?"が利用可能な文字列一致を調べる。
	public static boolean strMatch( String ptn, int p_idx, String str, int s_idx ){
		if( ptn.length() == p_idx ){
			return (str.length() == s_idx);
		}else if( str.length() == s_idx ){
			// An exhausted subject is matched only by a run of "*".
			return ptn.charAt(p_idx) == '*' && strMatch( ptn, p_idx+1, str, s_idx );
		}
		
		switch( ptn.charAt(p_idx) ){
		case '*':
			// Either * matches nothing and the pattern moves on, or it absorbs one subject
			// character and stays in place.
			return	strMatch( ptn, p_idx+1, str, s_idx ) ||
				( s_idx < str.length() && strMatch( ptn, p_idx, str, s_idx+1 ) );
		case '?':
			return 	( s_idx < str.length() && strMatch( ptn, p_idx+1, str, s_idx+1 ) );
		default:
			return	(ptn.charAt(p_idx) == str.charAt(s_idx)) && strMatch( ptn, p_idx+1, str, s_idx+1 );
		}
	}

	//指定された情報がクラス認定基準を満たすか？
	public static SpecialClass getSpecialClass( PlayerCharInfo info ){
		for( int i=0; i<classlist.length; i++ ){
			// Order in the file decides which class wins when several match; the result is null
			// when none matches.
			if( classlist[i].checkInfo( info ) ) return classlist[i];
		}
		return null;
	}

	public static void load() throws IOException {
		// The Class object is looked up once and cached in itemFactoryClass, and the path is
		// resolved relative to that class.
		InputStream in = (itemFactoryClass==null?itemFactoryClass = classForName( "ItemFactory" ):itemFactoryClass).getResourceAsStream( "resource/specialclass.dat" );
		ObjectInputStream ois = new ObjectInputStream( in );
		try{
			// A missing class, or an object that is not a SpecialClass array, is reported as an
			// IOException.
			classlist = (SpecialClass[])ois.readObject();
		}catch( ClassNotFoundException ex ){
			ex.printStackTrace();
			throw new IOException( "Invaild DataFile (specialclass.dat)" );
		}catch( ClassCastException ex ){
			ex.printStackTrace();
			throw new IOException( "Invaild DataFile (specialclass.dat)" );
		}
		ois.close();
	}

	public static void main( String[] arg ){
		SpecialClass sp = new SpecialClass();
		// With no arguments, loads the data and prints the first class's fields; otherwise tests
		// strMatch with the pattern as the first argument.
		if( arg.length == 0 ){
			System.out.println( "Load Test" );
			try{
				PlayerInfo.setInitialInfo();
				load();
			}catch( IOException ex ){ ex.printStackTrace(); }
			System.out.println( classlist[0].name );
			System.out.println( classlist[0].head_ptn );
			System.out.println( classlist[0].weapon_ptn );
			System.out.println( classlist[0].body_top_ptn );
			System.out.println( classlist[0].body_bottom_ptn );
			System.out.println( classlist[0].body_set_ptn );
			System.out.println( classlist[0].etc_ptn_a );
			System.out.println( classlist[0].etc_ptn_b );
			System.exit(0);
		}
		System.out.print( "Compare: " + arg[0] + ":" + arg[1] + "  " );
		if( strMatch( arg[0], arg[1] ) ){
			System.out.println( "Match" );
		}else{
			System.out.println( "Failed" );
		}
		System.exit(0);
	}

    static Class itemFactoryClass;
    static Class classForName(String className) {
        try {
            try {
                return Class.forName(className);
            } catch (ClassNotFoundException e) {
                // A missing class surfaces as NoClassDefFoundError carrying the original exception
                // as its cause.
                throw new NoClassDefFoundError().initCause(e);
            }
        } catch ( Throwable t ) {
            throw rethrow(t);
        }
    }
    /**
     * The cast to T is erased, so any Throwable is thrown without being declared; the
     * RuntimeException return type only lets callers write throw rethrow(t).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
