/*
 * Event carrying a map event's kind, one of the five int constants, and a command string that
 * stays null unless the three-argument constructor supplies one.
 */
import java.util.EventObject;

public class MapEvent
	extends EventObject
{
	private int type;
	private String command;

	public static final int DOWNSTAIR = 1;
	public static final int UPSTAIR = 2;
	public static final int BATTLE = 3;
	public static final int GETITEM = 4;
	public static final int EVENT = 5;

	public MapEvent(Object src, int type)
	{
		super(src);
		this.type = type;
		this.command = null;
	}

	public MapEvent(Object src, int type, String com)
	{
		this(src, type);
		this.command = com;
	}

	public int getType()
	{
		return type;
	}

	public String getCommand()
	{
		return command;
	}
}
