/*
 * Cancellable work item identified by an id; equality and hashing use only that id.
 */
package download.model;

import com.calnovo.sdk.util.IdUtils;

public class DownloadTask
{
    /**
     * Volatile, so a cancel from one thread is seen by others.
     */
    private volatile boolean canceled;
    private String id = "";


    public void cancel()
    {
        this.canceled = true;
    }

    @Override
    public boolean equals(Object o) {
        if(super.equals(o)){
            return true;
        }else if(o instanceof DownloadTask){
            DownloadTask ot = (DownloadTask) o;

            // Two tasks with equal ids are equal, including two new tasks that both still have the
            // initial empty id.
            if(this.id != null && this.id.equals(ot.id)){
                return true;
            }
        }

        return false;
    }

    public String getId()
    {
        return this.id;
    }


    @Override
    public int hashCode()
    {
        // id is never null: it starts empty and setId replaces null with a new id, so this cannot
        // throw.
        return this.id.hashCode();
    }


    public boolean isCanceled()
    {
        return this.canceled;
    }


    public void setCanceled(boolean canceled)
    {
        this.canceled = canceled;
    }

    public DownloadTask setId(String id)
    {
        if (id == null)
            id = IdUtils.newId();
        this.id = id;
        return this;
    }
}
