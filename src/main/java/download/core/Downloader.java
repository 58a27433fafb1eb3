/*
 * Downloads files through Downloader instances kept per key, each with its own Client scheduler.
 * download enqueues a DownloadWorker tagged with the caller's id. The worker then runs
 * resolveLocalPath, prepareDownload, downloadWithRetry and writeResponse, in that order. The
 * partial data lives beside the target as localPath plus "tmp" and is resumed with a Range
 * request. Before it is renamed onto the target, it is checked by size, ETag and MD5. The listener
 * gets state -1 on error, 2 for path resolution and progress, and 3 when the file is complete.
 */
package download.core;

import android.text.TextUtils;

import com.calnovo.sdk.downloader.exception.LocalPathException;
import com.calnovo.sdk.downloader.exception.UrlPathException;
import com.calnovo.sdk.downloader.http.HttpExecutor;
import com.calnovo.sdk.downloader.http.InfoType;
import com.calnovo.sdk.util.HashUtils;
import com.calnovo.sdk.util.IdUtils;
import com.calnovo.sdk.util.StringUtil;

import dispatch.Client;
import dispatch.Dispatcher;
import dispatch.Task;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

public class Downloader {

    /**
     * Registry of Downloaders by key; it is read and written only inside the synchronized
     * getInstance.
     */
    private static final Map<String, Downloader> instances = new HashMap<>();
    private final int bufferSize = 1024;
    private final Client scheduler;
    private UrlMapper urlMapper;
    private PathResolver pathResolver;

    private Downloader(){
        scheduler = new Client();
    }

    /**
     * A null or empty key maps to "default". The first call for a key creates the instance, and
     * later calls return that same instance.
     */
    public static synchronized Downloader getInstance(String key){
        if(StringUtil.isEmpty(key)){
            key = "default";
        }
        Downloader downloader = instances.get(key);
        if(downloader == null){
            downloader = new Downloader();
            instances.put(key, downloader);
        }

        return downloader;
    }


    /**
     * A DownloadListener tag is replaced by its class name plus ":", the same text createTask puts
     * in front of generated tags. Any other object is handed to the dispatcher's cancel unchanged.
     */
    public synchronized void log(Object tag){
        Dispatcher setting;
        if (tag instanceof DownloadListener) {
            tag = tag.getClass().getName() + ":";
            setting=scheduler.getDispatcher();
        } else {
            setting=scheduler.getDispatcher();
        }
        setting.cancel(tag);
    }

    public void stopAll(){
        Dispatcher setting=scheduler.getDispatcher();
        setting.cancelAll();
    }

    /**
     * Passes size 0 and a null hash, so the size check and the MD5 check are both skipped for this
     * file.
     */
    public synchronized String download(DownloadListener listener, String url, String targetFile, String id){
        return this.downloadFile(listener, url, targetFile, id, 0L,null);
    }

    /**
     * If the dispatcher already knows the id, the existing task's tag is returned and nothing new
     * is enqueued. A repeated call with the same id therefore does not start a second transfer.
     */
    public String downloadFile(DownloadListener listener, String url, String targetFile, String id, long fileSize, String fileHash){
        DownloadWorker task;
        if (this.hasTask(id))
            task = this.getTask(id);
        else {
            task = this.createTask(listener, url, targetFile, id,  fileSize,  fileHash);
            scheduler.newCall(task).enqueue();
        }
        return task.getTag().toString();
    }

    public DownloadWorker createTask(DownloadListener listener, String url, String targetFile, String id , long fileSize, String fileHash)
    {
        String tag;
        // A null or blank id gets a generated tag: the listener's class name (or nothing when the
        // listener is null), then ":", then a new id.
        if ((id == null) || (id.trim().equals("")))
            tag = ((listener != null) ? listener.getClass().getName() : "") + ":" + IdUtils.newId();
        else
            tag = id;
        // Here targetFile becomes the worker's fileName, and fileHash becomes its expectedMd5.
        DownloadWorker worker = new DownloadWorker(listener, url, targetFile, fileSize,fileHash);
        worker.setTag(tag);
        return worker;
    }

    public DownloadWorker getTask(String tag)
    {
        return scheduler.getDispatcher().findByTag(tag);
    }


    public int getTaskCount()
    {
        // Counts only the calls the dispatcher reports as running.
        return scheduler.getDispatcher().runningCallsCount();
    }


    public boolean hasTask(String tag)
    {
       return scheduler.getDispatcher().isTagged(tag);
    }


    public void clearTasks()
    {
        scheduler.getDispatcher().snapshot();
    }


    public void setPathResolver(PathResolver pathResolver)
    {
        this.pathResolver = pathResolver;
    }


    public void setSpeedLimit(int limit)
    {
        // The value becomes the dispatcher's maximum request count. Byte-rate throttling is done
        // separately by SpeedLimiter.
        scheduler.getDispatcher().setMaxRequests(limit);
    }


    public void setUrlMapper(UrlMapper urlMapper)
    {
        this.urlMapper = urlMapper;
    }




    /**
     * An inner class, so each worker reads the enclosing Downloader's pathResolver and urlMapper
     * when it runs, not when it is created.
     */
    public class DownloadWorker extends Task<Void>
    {

        public DownloadListener listener;
        public String url;
        /**
         * Starts equal to url; prepareDownload replaces it with the urlMapper result when a mapper
         * is set.
         */
        public String resolvedUrl;
        public String fileName;
        /**
         * Starts as fileName; resolveLocalPath replaces it with the pathResolver result when a
         * resolver is set.
         */
        public String localPath;
        /**
         * Filled only from an EtagUrlMapper. When present, it overrides the response's ETag header
         * in writeResponse.
         */
        public String expectedHash;
        private InputStream inputStream;
        public String expectedMd5;
        public long expectedSize;
        public HttpExecutor httpClient;
        public HttpURLConnection connection;
        private BufferedOutputStream bufferedOutput=null;
        private FileOutputStream fileOutput=null;
        /**
         * Counts failed attempts across recursive downloadWithRetry calls and is never reset, so a
         * worker makes at most three attempts in all.
         */
        private volatile int retryCount;

        /**
         * 初始化一些基本的资源
         */
        public DownloadWorker(DownloadListener downloadListener, String url, String fileName, long expectedSize, String expectedMd5)
        {
            this.retryCount = 0;
            this.connection = null;
            this.listener = downloadListener;
            this.url = url;
            this.resolvedUrl = url;
            this.fileName = fileName;
            this.localPath = fileName;
            this.expectedSize = expectedSize;
            this.expectedMd5 = expectedMd5;
            this.httpClient = new HttpExecutor();
        }


        /**
         * Drops state 1 with a percent strictly between 0 and 100 while the listener is not
         * canceled, and forwards everything else. writeResponse reports progress as state 2, so
         * its updates pass this filter.
         */
        private void notifyListener(String url, String srcUrl, String targetFileName, String targetFilePath, String id, int state, int percent, long fileSize, Exception error)
        {
            // 通知给指定的监听器，表示这是一个事件通知
            if ((this.listener != null) && (!this.listener.isCanceled()) && (state == 1) && (percent > 0) && (percent < 100)){
                return;
            }

            if(this.listener != null){
                listener.onStateChanged(url, srcUrl, targetFileName, targetFilePath, id, state, percent, fileSize, error);
            }
        }

        private synchronized void notifyError(Exception e){
            if(this.listener != null){
                // Errors are reported as state -1 with percent 0 and size 0.
                notifyListener(this.url, this.resolvedUrl, this.fileName, this.localPath, getTag().toString(), -1, 0, 0, e);
            }
        }

        /**
         * 单纯地进行路径解析转化，使用我们之前设置用于路径解析转化的resolve进行这个解析转化，同时进行相关的通知起来呀
         */
        private synchronized void resolveLocalPath()
        {
            // The resolver's result is stored in localPath inside the condition. An empty result
            // throws LocalPathException, which execute reports as an error. With no resolver,
            // localPath stays equal to fileName.
            if ((Downloader.this.pathResolver != null) && (StringUtil.isEmpty(this.localPath = Downloader.this.pathResolver.resolvePath(this.fileName))))
                throw new LocalPathException("无效本地路径");

            // 将本地路径返回，去给监听器进行后续的操作啊
            if (this.listener != null)
                notifyListener(this.url, this.resolvedUrl, this.fileName, this.localPath, getTag().toString(), 2, 0, 0, null);
        }

        private synchronized void prepareDownload() throws Exception {
            // An already complete target file is accepted without any network request.
            File file = new File(this.localPath);
            if(file.exists()){
                /**
                 * 说明文件已经存在，检查这个本地文件是不是合规的，
                 */
                boolean sizeMatches = this.expectedSize <= 0L || this.expectedSize == file.length();
                if (sizeMatches && (!StringUtil.isNotEmpty(this.expectedMd5) || this.expectedMd5.equalsIgnoreCase(HashUtils.fileMd5(this.localPath))))
                {
                    //这个库合规，通知本地文件信息
                    if (this.listener != null){
                        // Reports completion with the real file length, then returns without
                        // downloading.
                        this.notifyListener(this.url, this.resolvedUrl, this.fileName, this.localPath, this.getTag().toString(), 3, 100, file.length(), null);
                    }
                    return;
                }else{
                    // A mismatching target is deleted and fetched again; the separate "tmp"
                    // partial file is not touched here.
                    file.delete();
                }
            }
            //如果urlmapper已经自定义的情况下，那么我们就需要进行相应的格式化处理工作了，才能进行后续的下载,主要是会更改我们所需要下载的url地址
            if (Downloader.this.urlMapper != null)
            {
                // Only a mapped URL is validated; without a mapper, resolvedUrl stays as the
                // original url and is used unchecked.
                this.resolvedUrl = Downloader.this.urlMapper.mapUrl(this.url);
                //还是进行地址的检查，如果地址不正确，肯定不能进行后续的操作啦
                if (!StringUtil.isValidUrl(this.resolvedUrl))
                    throw new UrlPathException("无效下载地址");

                if((Downloader.this.urlMapper) instanceof  EtagUrlMapper){
                    EtagUrlMapper etagUrlMapper=(EtagUrlMapper)Downloader.this.urlMapper;
                    expectedHash =etagUrlMapper.getEtag();
                }
            }


            downloadWithRetry(file);
        }

        private void downloadWithRetry(File file) throws Exception
        {
            try {
                // This throw is caught below and rethrown unchanged because the task is canceled,
                // so no retry follows.
                if (isCanceled()) throw new LocalPathException("下载取消");
                // The suffix is appended directly to the path, e.g. "/d/a.apk" becomes
                // "/d/a.apktmp".
                String srcFilePath=this.localPath + "tmp";
                File tmpFile = new File(srcFilePath);
                long downloadedLength = 0;
                if (!tmpFile.exists()) {
                    // On a first attempt, the parent folders are created so the append stream in
                    // writeResponse can open the file.
                    tmpFile.getParentFile().mkdirs();
                } else {
                    //如果之前已经下载了一部分文件，那么就需要告知给服务器，让服务器从指定的地址开始相关的下载
                    downloadedLength = tmpFile.length();
                }
                Map<String,Object> headers=new HashMap<>();
                headers.put("Content-Type", "application/octet-stream");
                // 如果已下载部分不为空，则通知服务器从指定位置开始，
                // 继续下载部分文件
                if (downloadedLength > 0) {
                    // For example, 1000 bytes already on disk gives "bytes=1000-".
                    headers.put("Range","bytes="+downloadedLength+"-");
                }

                Response response = httpClient.execute(resolvedUrl, InfoType.GET_REQUEST.toString(), headers, null, false);
                if (null == response) {
                    throw new RuntimeException("response is null");
                }
                int code = response.code();
                if(!response.isSuccessful()){
                    // A 416 response deletes the partial file, so the retry that follows starts
                    // again from byte zero; any other failure keeps the partial file.
                    if (416 != code) {
                        throw new RuntimeException("下载失败");
                    } else {
                        if (tmpFile.exists()) {
                            tmpFile.delete();
                        }
                        throw new RuntimeException("所请求的范围无法满足");
                    }
                }
                // A success code other than 206 means the server sent the whole file. The partial
                // file is dropped, because appending the full body after the old bytes would
                // corrupt it.
                if (downloadedLength > 0 && code != HttpURLConnection.HTTP_PARTIAL) {
                    tmpFile.delete();
                    downloadedLength = 0;
                }
                writeResponse(response, tmpFile, file, downloadedLength);
            } catch (Exception ex) {
                // A cancellation never triggers a retry.
                if (isCanceled()){
                    throw ex;
                }
                // Each retry gets a fresh HttpExecutor after the old one is canceled.
                httpClient.cancel();
                httpClient = null;
                //重置一个进行相关的下载啊
                httpClient = new HttpExecutor();
                // The first and second failures retry, and the third is rethrown to execute, which
                // reports it as state -1.
                ++retryCount;
                if (retryCount > 2) {
                    throw ex;
                } else {
                    downloadWithRetry(file);
                }
            }
        }


        private boolean writeResponse(Response response, File tmpFile, File targetFile, long downloadedSize) throws Exception
        {
            boolean isComplete=true;
            try {
                if (isCanceled())
                {
                    isComplete=false;
                }else{
                    String expectedEtag = "";
                    // The expected hash comes from expectedHash first. Otherwise it is the
                    // response's ETag with quotes removed, but only when resolvedUrl contains the
                    // host suffix checked here. Otherwise it is empty and no ETag check is made.
                    if (!TextUtils.isEmpty(this.expectedHash))
                    {
                        //期望中的文件hash
                        expectedEtag = this.expectedHash;
                    }else if (StringUtil.isNotEmpty(this.resolvedUrl) && this.resolvedUrl.contains(".qiniucdn.com"))
                    {
                        //这时候使用我们服务器所返回的hash
                        expectedEtag = response.header("ETag");
                        if (StringUtil.isNotEmpty(expectedEtag))
                            expectedEtag = expectedEtag.replaceAll("\"", "");
                    }
                    //采用续命文件流这种方式进行下载的处理啊
                    this.fileOutput = new FileOutputStream(tmpFile, true);
                    this.bufferedOutput = new BufferedOutputStream(this.fileOutput, 8192);
                    this.inputStream = response.body().byteStream();
                    //如果是直接从0开始进行下载的，那么contentlength的大小就是我们需要下载的文件的大小,但是如果从中间开始进行
                    //下载的，contentlength就不能是我们期望下载的文件的大小啊
                    long remainFileSize =response.body().contentLength();
                    //要计算也只能在有downloadedSize的情况下才计算是合适的吧，此时的总的大小才会去计算加上已经下载的文件的大小
                    long totalFileSize=(downloadedSize>0)?remainFileSize+downloadedSize:remainFileSize;

                    long currentTime = System.currentTimeMillis();
                    long now;
                    // 上一次保存时间
                    long lastNotifyTime = currentTime;
                    //上一次的进度
                    long pastProgress =(downloadedSize*100) /totalFileSize;
                    byte[] buffer = new byte[1024];
                    int currentRead;
                    //数据读取实现
                    while ((!isCanceled()) && ((currentRead = this.inputStream.read(buffer, 0, buffer.length)) > 0))
                    {
                        // One limiter is shared by every worker, so this call may sleep and hold
                        // up other downloads.
                        SpeedLimiter.getInstance().consume(currentRead);
                        bufferedOutput.write(buffer, 0, currentRead);
                        downloadedSize+=currentRead;
                        //当前进度
                        long currentProgress =(downloadedSize*100) /totalFileSize;
                        //当前时间
                        now = System.currentTimeMillis();

                        // 不要太过频繁地进行进度回调啊
                        if ((now - lastNotifyTime) < 1000L && currentProgress < 100L)
                            continue;
                        lastNotifyTime = now;
                        // 进度有提升就进行相关的监视回调啊
                        if (currentProgress > pastProgress) {
                            if (currentProgress >= 100)
                            {
                                // Flushing first makes tmpFile.length() include every byte written
                                // so far.
                                bufferedOutput.flush();

                                // Three checks run in order: the total size, then the ETag, then
                                // expectedSize and MD5. Any failure deletes the partial file and
                                // throws, so downloadWithRetry starts over from zero.
                                if (tmpFile.length() != totalFileSize){
                                    //将临时文件删除掉
                                    tmpFile.delete();
                                    throw new RuntimeException("下载的文件大小异常");
                                }else if (StringUtil.isNotEmpty(expectedEtag) && (!expectedEtag.equals(FileHasher.computeHash(tmpFile))))
                                {
                                    tmpFile.delete();
                                    throw new RuntimeException("下载的文件校验异常");
                                } else if (((this.expectedSize <= 0L) || (this.expectedSize == tmpFile.length())) && ((!StringUtil.isNotEmpty(this.expectedMd5)) || (this.expectedMd5.equalsIgnoreCase(HashUtils.fileMd5(tmpFile.getAbsolutePath()))))){

                                    // The old target is removed before the rename so the partial
                                    // file can take its place.
                                    if (targetFile.exists()){
                                        targetFile.delete();
                                    }
                                    tmpFile.renameTo(targetFile);
                                }else{
                                    tmpFile.delete();
                                    throw new RuntimeException("文件签名校验异常");
                                }
                            }

                            if (this.listener != null){
                                // 设置状态
                                int state = (currentProgress == 100) ? 3 : 2;

                                notifyListener( this.url, this.resolvedUrl, this.fileName, this.localPath, getTag().toString(),  state, (int)currentProgress, totalFileSize, null);
                            }

                            if (currentProgress >= 100L) {
                                break;
                            }
                            pastProgress=currentProgress;
                        }
                    }

                }
            }
            finally{
                // The streams are closed whether the loop ends, breaks, is canceled or throws.
                closeStreams();
            }
            return  isComplete;
        }



        public void closeStreams()
        {
            try {
                if (null != this.bufferedOutput){
                    // The buffered stream is flushed and closed first, then the file stream, then
                    // the response stream. An exception stops the remaining steps and is only
                    // printed.
                    this.bufferedOutput.flush();
                }
                if (null != this.bufferedOutput) {
                    this.bufferedOutput.close();
                }
                if (null != this.fileOutput){
                    this.fileOutput.close();
                }
                if (null != this.inputStream){
                    this.inputStream.close();
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public void cancel()
        {
            // Marks the task canceled first, so read loops and retry checks stop, then aborts the
            // HTTP call. The partial file is left in place, so a later download of the same path
            // resumes from it.
            super.cancel();
            try {
                File file = new File(this.localPath + "tmp");
                file.exists();

                this.httpClient.cancel();

                if (this.connection != null){
                    this.connection.disconnect();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public Void execute()
        {
            try {
                // 解析该下载链接应该的本地地址啦
                if (!isCanceled())
                {
                    // Each stage runs only if the task has not been canceled, so a task canceled
                    // while queued does no work.
                    resolveLocalPath();
                }

                if (!isCanceled())
                {
                    prepareDownload();
                }
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
                // Failures after a cancellation are printed but not reported to the listener.
                if (!isCanceled())
                {
                    notifyError(ex);
                }
            }
            return null;
        }
    }
}
