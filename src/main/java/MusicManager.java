/*
 * Plays MIDI tunes through the javax.sound.midi default sequencer and lets Rhino scripts call play
 * and stop. play loads a sequence, opens the sequencer on first use and starts it. A monitor
 * thread started by the constructor checks once a second and starts the sequencer again while
 * play_flag is set and it is not running. stop clears the flag, and dispose ends the thread and
 * closes the sequencer.
 */
import java.io.File;
import java.io.IOException;
import java.net.URL;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.MidiUnavailableException;
import javax.sound.midi.Sequence;
import javax.sound.midi.Sequencer;

import org.mozilla.javascript.PropertyException;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

public class MusicManager implements Runnable {
  Sequencer sequencer;
  volatile URL curr_url;
  volatile Sequence seq;
  volatile boolean play_flag;
  volatile Thread th;
  Scriptable scriptable;

  public MusicManager(){
    try {
      sequencer = MidiSystem.getSequencer();
      // With no sequencer, no monitor thread is started and both play methods return at once.
      if(sequencer==null){
          System.err.println("Sequencer not supported");
          return;
      }
      th = new Thread(this);
      th.start();
    }
    catch (MidiUnavailableException ex) {
        reportError("MIDIを再生する環境がありません。",ex);
    }    
  }

// 再生モニターの起動

  public void run(){
    try{
      // Loops only while th refers to this thread, so dispose ends it within about a second by
      // clearing th.
      while(th==Thread.currentThread()){
        // This shares the lock with stop, so a stop cannot fall between the check and the restart.
        synchronized(this){
          if(play_flag && sequencer.isOpen() && !sequencer.isRunning())
            sequencer.start();
        }
        Thread.sleep(1000);
      }
    }catch(InterruptedException ex){}
  }

  public void play(String name){
    // The name is looked up as a class resource; a missing one gives null, which play(URL)
    // ignores.
    play(getClass().getResource(name));
  }

  public void play(URL url){
    if(url==null || sequencer==null){
      return;
    }
    try {
      // A request for the URL already loaded returns without reloading or restarting it.
      if(url.equals(curr_url)) return ;
      seq = MidiSystem.getSequence(url);

      // After the first call the open sequencer is stopped rather than opened again.
      if(sequencer.isOpen()) stop();
      else                   sequencer.open();

      sequencer.setSequence(seq);          // シーケンサにシーケンスを流し込む
      play_flag = true;
      sequencer.start();                   // 再生開始
      // curr_url changes only after a successful start, so a failed URL can be requested again.
      curr_url = url;
    }
    catch (IOException ex) {
      reportError("MIDIファイルを読み込めません。",ex);
    }
    catch (MidiUnavailableException ex) {
      reportError("MIDIを再生する環境がありません。",ex);
    }
    catch (InvalidMidiDataException ex) {
      reportError("不正なMIDIデータです。",ex);
    }
  }

  public synchronized void stop(){
    // play_flag is cleared even when the tune has ended, so the monitor thread will not restart
    // a stopped tune.
    play_flag = false;
    if(sequencer!=null && sequencer.isRunning()){
      sequencer.stop();
    }
  }

  public void dispose(){
    th = null;
    if(sequencer!=null) sequencer.close();
  }

  public Scriptable getScriptable(){
    if(scriptable==null){
      scriptable = new ScriptableAdapter();
    }
    return scriptable;
  }

  void reportError(String msg, Exception ex){
    System.err.println(msg + "/" + ex);
  }

  public static void main(String args[]) throws Exception {
    File file = new File(args[0]) ;
    MusicManager smgr = new MusicManager() ;
    smgr.play(file.toURL());
  }

  public class ScriptableAdapter extends ScriptableObject {
    ScriptableAdapter(){
      String functions[] = {"play","stop"} ;
      try{
        // Binds the script names play and stop to this class's public methods of the same names.
        defineFunctionProperties(functions,getClass(),0);
      }catch(PropertyException ex){
        System.err.println("Can't Add FunctionProperties");
      }
    }

    public String getClassName(){
      return "MusicManager";
    }

    public void play(String name){
      MusicManager.this.play(name);
    }
    
    public void stop(){
      MusicManager.this.stop();
    }

  }

}
