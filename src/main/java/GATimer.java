/**
 * GATimer：描画周期の元を作るタイマースレッド
 * DELAY間隔でwakeUpするスレッド
 */

public class GATimer
	extends Thread 
{
	int interval;
	volatile boolean isQuit;
	
	/**
	 * コンストラクタ
	 *
	 * @param ms Tick DELAY millisec.
	 */
	public GATimer(int ms){
		interval = ms;
		isQuit = false;
		setDaemon(true);
	}
	
	/**
	 * メソッドwaitFrame
	 * 次フレームが来るまで監視
	 */
	public void waitFrame() throws InterruptedException{
		synchronized(this){
			// Blocks until the next tick; a caller waiting after quit would not wake up again.
			wait();
		}
	}
	
	/**
	 * メソッドquit
	 * スレッド終了用コール
	 */
	public void quit(){
		isQuit = true;
	}
	
	/**
	 * メインスレッド
	 * タイマーメインルーチン
	 */
	public void run(){
		try{
			// quit only takes effect after the current wait ends, so it stops within one interval.
			while(!isQuit){
				synchronized(this){
					wait(interval);
					notifyAll();		// wakeUp!
				}
			}
		}catch(InterruptedException ex){
			System.out.println("TimerThread is Interrupted");
		}
	}	
}
