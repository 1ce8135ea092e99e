/*
 * Holds audio clips in twenty numbered slots, loading each one fully into memory and playing it on
 * demand. Loading by resource name resolves a URL, and the URL form opens an audio stream. The
 * stream form then frees the slot's previous clip and opens a new Clip for the stream's format.
 * Every method indexes the array directly, so slot numbers must lie from 0 to 19.
 */
import java.io.File;
import java.io.IOException;
import java.net.URL;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.UnsupportedAudioFileException;

public class SoundManager {
    //*Clip出力用変数
    Clip[] cliplist = new Clip[20];
    
    public SoundManager(){
	this( 20 );
    }
    
    //num は使われず、常に20個分を確保する
    public SoundManager( int num ){
    }
    
    //*音声読み込み メソッド

    //**音声読み込み(リソースからファイル名で指定)
    public void loadSound( int num, String name ) throws IOException {
	this.loadSound( num, getClass().getResource( name ) );
    }
    public void loadSound( int num, URL url ) throws IOException {
	try{
	    // An unsupported format leaves the slot empty instead of propagating, while read errors
	    // still propagate as IOException.
	    this.loadSound( num, AudioSystem.getAudioInputStream( url ) );
	}catch( UnsupportedAudioFileException ex ){
	    ex.printStackTrace();
	    cliplist[ num ] = null;
	}
    }
    
    //**音声読み込み(AudioInputStream指定)
    public void loadSound( int num, AudioInputStream stream ) throws IOException {
	purgeSound( num );
	try{
	    AudioFormat format = stream.getFormat();
	    DataLine.Info cinfo = new DataLine.Info( Clip.class, format );
	    // A line that is unavailable is only printed, not rethrown. The stream is closed either
	    // way, because open has already read its data.
	    cliplist[ num ] = (Clip)AudioSystem.getLine( cinfo );
	    cliplist[ num ].open( stream );
	}catch( LineUnavailableException ex ){
	   ex.printStackTrace();
	}finally{
	    stream.close();
	}
    }

    //*音声再生 メソッド

    //**音声再生 ※指定した音声を再生開始
    public void play( int num ){
	//*** clip
	if( cliplist[ num ] != null ){
	    // Rewinds first, so each call plays from the beginning.
	    cliplist[ num ].setFramePosition( 0 );
	    cliplist[ num ].start();
	}
    }

    //**音声再生 ※一回だけ再生する(blk指定時は再生終了まで待つ)
    //※playCount_blk
    public void play( int num, boolean blk ){
	if( cliplist[ num ] != null ){
	    cliplist[ num ].setFramePosition( 0 );
	    // loop(0) plays the clip once through; drain then blocks the caller until the buffered
	    // data has played.
	    cliplist[ num ].loop( 0 );
	    if( blk ) cliplist[ num ].drain();
	}
    }

    //**音声再生 ※指定回数だけ再生する
    //※playCount
    public void play( int num, int time ){
	// Any negative count means loop forever. loop(n) repeats n more times after the first pass,
	// and this overload does not rewind, so playback resumes from the current position.
	if( time < 0 ) time = Clip.LOOP_CONTINUOUSLY;
	if( cliplist[ num ] != null ){
	    cliplist[ num ].loop( time );
	}
    }

    //**音声消去 ※指定した音声を削除
    public void purgeSound( int num ){
	if( cliplist[ num ] != null ){
	    // flush discards queued data before close frees the line, leaving the slot free for reuse.
	    cliplist[ num ].flush();
	    cliplist[ num ].close();
	    cliplist[ num ] = null;
	}
    }

    //**音声消去 ※すべての読み込み済み音声を削除
    public void purgeSoundAll(){
	for( int i=0; i<cliplist.length; i++ ){
	    if( cliplist[ i ] != null ){
		cliplist[ i ].stop();
		cliplist[ i ].close();
		cliplist[ i ] = null;
	    }
	}
    }
    /**
     * Plays the file named by the first argument once, waits for it to finish, then exits.
     */
    public static void main( String[] args ) throws Exception {
	File file = new File( args[0] );
	SoundManager smgr = new SoundManager();
	AudioInputStream ais = AudioSystem.getAudioInputStream( file );
	smgr.loadSound( 0, ais );
	smgr.play(0, true);
	smgr.purgeSound(0);
	System.exit(0);
    }
}
