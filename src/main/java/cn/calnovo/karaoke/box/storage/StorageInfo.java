/*
 * Holds one storage volume's path, state, removable and inner-device flags, and raw block counts,
 * and turns the block counts into byte sizes on demand.
 */
package cn.calnovo.karaoke.box.storage;

/**
 * 存储器信息：路径、挂载状态、是否可移除，以及块大小/块数/可用块数
 */
public class StorageInfo {
    private String path;
    private String volumeState;
    private boolean removable;
    private boolean innerDevice;
    /**
     * Block fields are kept only as raw counts; the byte totals are derived in getTotalSize and
     * getAvailableSize.
     */
    private long blockSizeLong;
    private long blockCountLong;
    private long availableBlocksLong;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getVolumeState() {
        return volumeState;
    }

    public void setVolumeState(String volumeState) {
        this.volumeState = volumeState;
    }

    public boolean isRemovable() {
        return removable;
    }

    public void setRemovable(boolean removable) {
        this.removable = removable;
    }

    public boolean isInnerDevice() {
        return innerDevice;
    }

    public void setInnerDevice(boolean innerDevice) {
        this.innerDevice = innerDevice;
    }

    public void setBlockSizeLong(long blockSizeLong) {
        this.blockSizeLong = blockSizeLong;
    }

    public void setBlockCountLong(long blockCountLong) {
        this.blockCountLong = blockCountLong;
    }

    public void setAvailableBlocksLong(long availableBlocksLong) {
        this.availableBlocksLong = availableBlocksLong;
    }

    /**
     * @return 总容量（字节）
     */
    public long getTotalSize() {
        // Block size times block count; 4096-byte blocks times 1,000,000 blocks gives
        // 4,096,000,000. Either value left unset is 0, which makes the total 0.
        return blockSizeLong * blockCountLong;
    }

    /**
     * @return 可用容量（字节）
     */
    public long getAvailableSize() {
        // Uses the same block size as the total, so 4096 bytes times 250,000 free blocks gives
        // 1,024,000,000.
        return blockSizeLong * availableBlocksLong;
    }

    @Override
    public String toString() {
        return "StorageInfo{path='" + path + "', volumeState='" + volumeState + "', removable=" + removable
                + ", innerDevice=" + innerDevice + ", total=" + getTotalSize() + ", available=" + getAvailableSize() + "}";
    }
}
