/*
 * Reports elapsed time since startTimeMillis as hours, minutes, seconds and hundredths, and as
 * clock-hand angles in degrees. Every getter returns 0 unless running is true. Each getter reads
 * the system clock on its own, so a string of calls can mix slightly different instants.
 */
package app.ui;

public class Stopwatch {

    public long startTimeMillis = 0;
    public boolean running = false;
    public long pausedMillis = 0;

    public long getHours() {
        return running ? (System.currentTimeMillis() - startTimeMillis) / 1000 / 60 / 60 : 0;
    }

    public long getMinutes() {
        return running ? (System.currentTimeMillis() - startTimeMillis) / 1000 / 60 % 60 : 0;
    }

    public long getSeconds() {
        return running ? ((System.currentTimeMillis() - startTimeMillis) / 1000) % 60 : 0;
    }

    public long getHundredths() {
        return running ? ((System.currentTimeMillis() - startTimeMillis) /10) % 100 : 0;
    }

    public float getHourAngle() {
        // Integer division runs before the float cast. For example, 45 minutes gives 45*100/60 =
        // 75, so at 3 h 45 min the angle is (3 + 0.75) * 30 = 112.5 degrees.
        float time = (float) (getMinutes() * 100 / 60);
        return running ? ( (getHours()  % 12f)  + (time / 100f) ) *360f / 12f : 0;
    }

    public float getMinuteAngle() {
        float time = (float) (getSeconds() * 100 / 60);
        // Seconds scale the same way; 30 seconds give 50, so 10 min 30 s is 10.5 * 6 = 63 degrees.
        return running ?  ((getMinutes())  + (time / 100f) ) *360f / 60f : 0;
    }

    public float getSecondAngle() {
        // Hundredths add a fraction of a second. For example, 12 s and 50 hundredths gives (12 +
        // 0.5) * 6 = 75 degrees.
        float time = (float) (getHundredths() / 100f);
        return running ?  ((getSeconds())  + (time ) ) *360f / 60f : 0;
    }



    @Override
    public String toString() {
        // Parts are not zero-padded; 1 h 2 min 3 s and 4 hundredths prints as 1:2:3.4.
        return getHours()+":"+getMinutes() + ":" + getSeconds() + "."+ getHundredths();
    }
}
