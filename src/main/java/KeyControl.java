import java.awt.AWTEventMulticaster;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Keyboard twin of MouseControl: sends "MOVETO_" plus the arrow index to its listeners when an
 * arrow key is pressed.
 */
public class KeyControl extends KeyAdapter
{
    /**
     * Indexed like MouseControl's arrows: UP 0, LEFT 1, RIGHT 2, DOWN 3.
     */
    static final int[] keys = {KeyEvent.VK_UP, KeyEvent.VK_LEFT, KeyEvent.VK_RIGHT, KeyEvent.VK_DOWN};

    ActionListener listener;

    public void keyPressed(KeyEvent evt)
    {
        // Only the four arrow keys send a command and any other key is ignored. The first match
        // returns, so one press sends at most one command.
        for(int i=0; i<keys.length; i++){
            if(evt.getKeyCode() == keys[i]){
                // The command carries the arrow index, so VK_LEFT sends "MOVETO_1".
                processActionEvent("MOVETO_"+i);
                return;
            }
        }
    }

    public void addActionListener(ActionListener l)
    {
        listener = AWTEventMulticaster.add(listener, l);
    }
    /**
     * Listeners are called at once on the calling thread, here the event thread.
     */
    public void processActionEvent(String command)
    {
        // If no listener has been added, the command is dropped.
        if(listener != null){
            ActionEvent evt = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, command);
            listener.actionPerformed(evt);
        }
    }
}
