/***
 *	環境依存の設定を行うためのクラス。
 */
public class TargetInfo {
	/**
	 *  配布先向けにプログラムを調整するかどうか
	 */
	final static boolean comic_city_sp = true;
}
