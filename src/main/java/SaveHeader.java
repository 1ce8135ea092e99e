import java.io.Serializable;
import java.util.Calendar;

/**
 *  ゲーム状態保存ファイルのヘッダ。
 */
class SaveHeader implements Serializable {
    int month;
    int day;
    int hour;
    int min;
    int floor;
    
    public SaveHeader() {
        this( Calendar.getInstance() );
    }
    public SaveHeader( Calendar cl ) {
        // Calendar.MONTH is 0-based and HOUR is the 12-hour clock, so this header cannot tell AM
        // from PM.
        this.month = cl.get( Calendar.MONTH );
        this.day   = cl.get( Calendar.DAY_OF_MONTH );
        this.hour  = cl.get( Calendar.HOUR );
        this.min   = cl.get( Calendar.MINUTE );
        // The floor is not set from the calendar; callers set it afterward.
        this.floor = 0;
    }
}
