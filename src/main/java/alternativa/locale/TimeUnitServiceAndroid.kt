/*
 * Supplies the two formatDHMS variants using unit labels from Android string resources, read
 * through the inherited localeService. Each starts at the largest nonzero unit among days, hours
 * and minutes and appends the units after it through add, which drops zero values.
 */
package alternativa.locale

import alternativa.osgi.R

class TimeUnitServiceAndroid : AbstractTimeUnitService()
{

    /**
     * Shows at most two adjacent units. Example: 1 day, 0 hours, 5 minutes shows only the day,
     * since minutes fall outside the pair and add drops the zero hours. All-zero input returns an
     * empty string.
     */
    override fun formatDHMS(days:Int, hours:Int, minutes:Int, seconds:Int):String
    {
        var result = "";
        if(days > 0)
        {
            result = add(days, localeService.getText(R.string.time_label_day), result);
            result = add(hours, localeService.getText(R.string.time_label_hour), result);
        }
        else if(hours > 0)
        {
            result = add(hours, localeService.getText(R.string.time_label_hour), result);
            result = add(minutes, localeService.getText(R.string.time_label_minute), result);
        }
        else if(minutes > 0)
        {
            result = add(minutes, localeService.getText(R.string.time_label_minute), result);
            result = add(seconds, localeService.getText(R.string.time_label_second), result);
        }
        else
        {
            result = add(seconds, localeService.getText(R.string.time_label_second), result);
        }
        return result;
    }

    /**
     * Shows at most three adjacent units: with days 1, hours 2, minutes 3, seconds 4 the seconds
     * are dropped, while with no days and hours 2 the hours, minutes and seconds all show.
     */
    override fun formatDHMSThreeValues(days:Int, hours:Int, minutes:Int, seconds:Int):String
    {
        var result = "";
        if(days > 0)
        {
            result = add(days, localeService.getText(R.string.time_label_day), result);
            result = add(hours, localeService.getText(R.string.time_label_hour), result);
            result = add(minutes, localeService.getText(R.string.time_label_minute), result);
        }
        else if(hours > 0)
        {
            result = add(hours, localeService.getText(R.string.time_label_hour), result);
            result = add(minutes, localeService.getText(R.string.time_label_minute), result);
            result = add(seconds, localeService.getText(R.string.time_label_second), result);
        }
        else if(minutes > 0)
        {
            result = add(minutes, localeService.getText(R.string.time_label_minute), result);
            result = add(seconds, localeService.getText(R.string.time_label_second), result);
        }
        else
        {
            result = add(seconds, localeService.getText(R.string.time_label_second), result);
        }
        return result;
    }
}
