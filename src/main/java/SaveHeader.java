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
        // Calendar.MONTH counts from 0, so the month is stored counted from 1; the hour is of the
        // day, 0 to 23.
        this.month = cl.get( Calendar.MONTH ) + 1;
        this.day   = cl.get( Calendar.DAY_OF_MONTH );
        this.hour  = cl.get( Calendar.HOUR_OF_DAY );
        this.min   = cl.get( Calendar.MINUTE );
        // The floor is not set from the calendar; callers set it afterward.
        this.floor = 0;
    }
}
