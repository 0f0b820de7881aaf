/*
 * Holds one ticket service offer as plain mutable fields. The constructor fixes the code and name,
 * and the title, status, amount range, valid days, count, label and description are filled in
 * afterwards through setters or by writing the public fields directly. Until then, the fields the
 * constructor skips keep Java defaults: null for strings and zero for numbers.
 */
package by.sydetro.android.troika.app.data;

public class TicketAvailableService {
    public String title;
    public int status;
    public String serviceName;
    public String serviceCode;
    public double minAmount;
    public double maxAmount;
    public int validDays;
    public int count;
    public String label;
    public String description;

    public TicketAvailableService(String serviceCode, String serviceName){
        this.serviceCode = serviceCode;
        this.serviceName = serviceName;
    }

    public String getTitle() {
        return title;
    }

    public int getStatus() {
        return status;
    }

    public String getServiceName() {
        return serviceName;
    }

    /**
     * The primitive field is boxed on return, so callers always get a non-null Double, which is
     * 0.0 if the field was never set.
     */
    public Double getMinAmount() {
        return minAmount;
    }

    public Double getMaxAmount() {
        return maxAmount;
    }

    public int getValidDays() {
        return validDays;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public int getCount() {
        return count;
    }

    public String getLabel() {
        return label;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * The Double argument is unboxed into the primitive field, so passing null throws
     * NullPointerException, and setMaxAmount behaves the same way.
     */
    public void setMinAmount(Double minAmount) {
        this.minAmount = minAmount;
    }

    public void setMaxAmount(Double maxAmount) {
        this.maxAmount = maxAmount;
    }

    public void setValidDays(int validDays) {
        this.validDays = validDays;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
