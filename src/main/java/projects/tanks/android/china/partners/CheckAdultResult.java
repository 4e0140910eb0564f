/*
 * Callback that receives an integer result code from an adult check.
 */
package projects.tanks.android.china.partners;

public interface CheckAdultResult {

    void onSuccess(int resultCode);

}
