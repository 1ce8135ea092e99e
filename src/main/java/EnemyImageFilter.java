/*
 * Recolours an enemy image. Pixels exactly equal to opaque white in the default RGB model become
 * one of eight colours chosen by the constructor index; all other pixels pass through unchanged.
 */
import java.awt.image.ColorModel;
import java.awt.image.RGBImageFilter;

/**
 *
 * 敵キャラの色を変更するフィルタ
 *
 */

class EnemyImageFilter extends RGBImageFilter {
    int enemy_col, filter_col;

    EnemyImageFilter(int	e_num) {
	int[][] col = {
	    { 0,   0,   0, 255},
	    { 0,   0, 200, 255},
	    { 0, 200,   0, 255},
	    {200,   0,   0, 255},
	    { 0, 200, 200, 255},
	    {200,   0, 200, 255},
	    {200, 200,   0, 255},
	    {200, 200, 200, 255}
	};

	int[] filter = {255, 255, 255, 255};

	ColorModel cm = ColorModel.getRGBdefault();
	// e_num must be 0 to 7, or the array lookup throws.
	enemy_col = cm.getDataElement(col[e_num], 0);
	filter_col = cm.getDataElement(filter, 0);
    };
    public int filterRGB(int x, int y, int rgb) {
	if(rgb == filter_col) {
	    return enemy_col;
	}
	return rgb;
    }
}
