/*
 * Runs one background thread that serves two kinds of job: a probe that opens the base URL and
 * reads only its status code, and a form-encoded POST whose body is kept in response before the
 * parser's parseResponse is called. Callers signal through shared volatile flags guarded by this
 * object's monitor: startRequest sets pending, search stores the request and parser and sets
 * queued if a probe is in progress, stop sets stopRequested, and shutdown sets exiting. run waits
 * while idle, probes when pending, otherwise posts, retries once on an XML or HTML body, parses
 * and resets. The constructor starts the thread.
 */
package unnamed;

import com.mirora.map.MainMIDlet;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UTFDataFormatException;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * HTTP工作线程类。用于提交URL并获得字节返回
 */
public final class HttpWorker implements Runnable {

    // 请求参数编码所使用的字符集
    private static String charset = "UTF-8";

    /**
     * Chunk size for reading the response body; it both sizes byteBuf and bounds each read call.
     */
    private static int bufferSize = 1024;

    /**
     * Encoded body set by prepare and written unchanged by postRequest; it stays until the next
     * prepare replaces it.
     */
    private String requestData;

    /** 用于确定工作线程是否存在 */
    private Thread thread = null;

    /**
     * Set by prepare and cleared only by reset when neither a probe nor a queued request is left;
     * run calls parseResponse on it after every POST, whether it succeeded or failed.
     */
    private volatile ResponseParser searcher;

    /** 如果是true工作线程会停止 */
    private volatile boolean exiting;

    /**
     * Each pass of the outer loop handles one job. counter records the last step reached and is
     * put into every log message, so a logged value shows where a failure happened. A Throwable
     * that escapes the inner try blocks ends the thread.
     */
    public void run() {
        int counter = 0;
        try {
            while (true) {
                counter = 0;
                // Only startRequest(), prepare() and shutdown() clear idle before notifying, and the loop
                // rechecks it after every wake-up, including spurious ones.
                while (this.idle) {
                    // idle is checked again under the monitor, so a notifyAll that lands between
                    // the outer check and wait() is not lost: the setter already cleared idle and
                    // the thread skips waiting.
                    synchronized (this) {
                        try {
                            if (this.idle) {
                                this.wait();
                            }
                        } catch (InterruptedException e) {
                        }
                    }
                }

                counter = 1;
                // exiting is checked right after waking and before pending, so shutdown ends an
                // idle worker even if a job is also waiting.
                if (this.exiting) {
                    return;
                }

                counter = 2;
                // A pending probe takes precedence over a stored request; the request is posted on
                // a later pass.
                if (this.pending) {
                    counter = 3;
                    probeConnection();

                    counter = 4;
                    // pending is cleared only after the probe, so a startRequest made during the
                    // probe returns early and does not start a second probe.
                    synchronized (this) {
                        this.pending = false;

                        counter = 5;
                        // If prepare ran during the probe it set queued, so idle stays false and
                        // the next pass posts that request; otherwise the worker goes back to
                        // waiting.
                        if (!queued)
                        {
                            counter = 6;
                            this.idle = true;
                        }
                        this.queued = false;
                    }
                    counter = 7;
                } else {
                    counter = 8;
                    try {
                        postRequest();
                    } catch (RuntimeException e) {
                        Log.alertException("HttpUtility:run(),counter="
                                + counter, e);
                    }

                    counter = 9;
                    // A stop requested during the POST skips parsing; reset clears the flag and
                    // decides whether the worker stays awake.
                    if (this.stopRequested) {
                        counter = 10;
                        this.reset();
                        counter = 11;
                        continue;
                    }

                    // 如果返回的是xml或html文本而不是二进制结果，重新请求一次
                    counter = 12;
                    // The retry reuses the same requestData and parser and overwrites response
                    // unless it ends by a stop; there is no second retry.
                    if (isXmlResponse(this.response)) {
                        counter = 13;
                        try {
                            postRequest();
                        } catch (RuntimeException e) {
                            Log.alertException("HttpUtility:run(),counter="
                                    + counter, e);
                        }
                        counter = 14;
                    }

                    try {
                        counter = 15;

                        synchronized (this) {
                            counter = 16;
                            // Second stop check, after the retry, so a stop raised during it also
                            // skips parsing.
                            if (this.stopRequested) {
                                counter = 17;
                                this.reset();
                                counter = 18;
                                continue;
                            }
                            counter = 19;

                            // 注意，不管正常响应还是异常响应searcher都一定会被注入
                            searcher.parseResponse();
                            counter = 20;
                        }
                    } catch (RuntimeException e) {
                        Log.alertException(
                                "HttpUtility:run:searcher.finishSearch(),counter="
                                        + counter, e);
                    }

                    counter = 21;
                    // Reached after every POST job that was not stopped, whether parsing returned
                    // or threw.
                    this.reset();
                    counter = 22;

                }
            }
        } catch (Throwable e) {
            Log.debugThrowable("HttpUtility:run(),counter=" + counter, e);
            return;// 结束线程
        }
    }

    /**
     * Opens the base URL and reads the status code, discarding it. A SecurityException, or an
     * IOException whose message starts with the no-profile text, calls MainMIDlet.disableNetwork;
     * other failures are only logged.
     */
    private static void probeConnection() {
        HttpConnection httpConn = null;
        try {
            httpConn = (HttpConnection) Connector
                    .open(ServerConfig.getLocalBaseUrl());
            httpConn.setRequestProperty("User-Agent", ServerConfig
                    .getPlatform());

            // 返回结果
            httpConn.getResponseCode();

            // 关闭所有的连接
            httpConn.close();

        } catch (IOException e) {
            Log.alertException("预联网0", e);

            if (e.getMessage() != null
                    && e.getMessage().startsWith("No connection profile selected")) {
                MainMIDlet.disableNetwork();

                Log.debug("预联网拒绝!");

            }

        } catch (SecurityException e) {
            Log.debug("预联网拒绝!");
            MainMIDlet.disableNetwork();

        } catch (Exception e) {
            Log.alertException("预联网1!", e);
        } finally {
            if (httpConn != null) {
                try {
                    httpConn.close();
                } catch (IOException g) {
                }
            }
        }
    }

    /** 确定是否必须执行一次预联网 */
    public volatile boolean pending;

    /** 确定是否存在一个请求必须被处理 */
    private volatile boolean queued;

    /** 确定一个请求必须被取消 */
    public volatile boolean stopRequested;
    
    /**
     * 返回http服务的输出内容
     */
    public volatile byte[] response;

    /** 保存联网过程中出现的异常 */
    public volatile Exception error;

    /** 表明run（）正在等待从searcher传递命令 */
    public volatile boolean idle = true;

    /**
     * Starts the worker thread at once; it runs until shutdown is called or a Throwable escapes
     * run.
     */
    public HttpWorker() {
        // 开启工作线程对象
        thread = new Thread(this);
        thread.start();
    }

    /**
     * The parser is checked before params is read; params is turned into a padded form body by
     * encodeParams and passed on to prepare.
     */
    public final void search(Hashtable params, ResponseParser searcher) {
        if (searcher == null) {
            throw new IllegalArgumentException("searcher must be non-null.");
        }

        // 提交请求并开始搜索
        prepare(encodeParams(params), searcher);
    }

    /**
     * 请求工作线程执行一次预联网
     */
    public final synchronized void startRequest() {

        // Returns early while a probe is still pending, so repeated calls before run clears the
        // flag lead to a single probe.
        if (this.pending) {
            return;
        }
        //让webthread知道
        this.pending = true;
        
        //唤醒工作线程
        this.idle = false;

        notifyAll();
    }

    /**
     * 结束工作线程
     */
    public final synchronized void shutdown() {
        // A job already in progress finishes first; exiting is seen on the next pass of the loop.
        exiting = true;
        this.idle = false;
        notifyAll();
        thread = null;
    }

    /**
     * Not synchronized; postRequest polls stopRequested after the status code and between reads,
     * run checks it before parsing, and reset clears it.
     */
    public final void stop() {
        stopRequested = true;
    }

    /**
     * The fields are written before the monitor is taken, so they are already set when the worker
     * wakes.
     */
    private void prepare(String requestData, ResponseParser searcher) {
        if (searcher == null) {
            throw new IllegalArgumentException("searcher must be non-null.");
        }

        this.requestData = requestData;
        this.searcher = searcher;

        //如果此时工作线程正在执行预联网，下一次就会有排队
        //如果此时线程正在等待，就自然不是排队                                        
        synchronized (this) {
            this.idle = false;

            // Trace: startRequest sets pending and run starts probing, then prepare is called:
            // queued becomes true, and after the probe run keeps idle false and posts on the next
            // pass.
            if (this.pending)
            {
                this.queued = true;
            }

            // notifyAll() needs this object's monitor.
            // 这里的notifyAll()来唤醒本线程，使之知道要searcher了
            this.notifyAll();
        }
    }

    /**
     * 向服务端POST请求数据，并保存返回的字节
     */
    private void postRequest() {
        // Every Exception is caught into error. On any failure other than a stop, response becomes
        // an empty array, so the parser sees a zero-length body.
        HttpConnection httpConn = null;

        OutputStream os = null;

        InputStream openInputStream = null;

        ByteArrayOutputStream responseOutputStream = null;
        int errorPlace = 0;
        try {
            // 连接到服务端
            httpConn = (HttpConnection) Connector
                    .open(ServerConfig.getLocalBaseUrl());

            httpConn.setRequestProperty("User-Agent", ServerConfig
                    .getPlatform());

            httpConn.setRequestMethod(HttpConnection.POST);

            // 发送到服务器端的头信息
            httpConn.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded");
            httpConn.setRequestProperty("Accept", "*/*");
            httpConn.setRequestProperty("X-Online-Host", ServerConfig
                    .getLocalHost());

            // 往服务端输出信息,提交请求，获取响应
            os = httpConn.openOutputStream();
            os.write(requestData.getBytes());

            // 获取返回的状态码
            int code = httpConn.getResponseCode();
            // Any status other than 200 goes to the catch block as an IOException, with errorPlace
            // still 0.
            if (code != HttpConnection.HTTP_OK) {
                throw new IOException("realHttpService()," + "code: " + code
                        + ",errorPlace=" + errorPlace);
            }
            errorPlace = 1;

            UsageLog.reset();

            // 如果要求停止
            if (stopRequested) {
                // The exact message text is matched in the catch block to tell a stop from a real
                // failure.
                throw new RuntimeException("stop now");
            }

            // 获取Http返回的响应
            errorPlace = 2;
            openInputStream = httpConn.openInputStream();

            errorPlace = 3;
            responseOutputStream = new ByteArrayOutputStream(5 * 1024);

            errorPlace = 4;
            byte[] byteBuf = new byte[bufferSize];

            // 读取返回数据，保存在response中
            int len = 0;
            errorPlace = 5;

            // stopRequested is checked after each read, so a stop ends reading after at most one
            // more buffer.
            while ((len = openInputStream.read(byteBuf, 0, bufferSize)) != -1) {
                // 在中止的情况下，抛出异常结束读取
                if (stopRequested) {
                    throw new RuntimeException("stop now");
                }
                responseOutputStream.write(byteBuf, 0, len);
            }

            errorPlace = 6;
            // response is replaced only after the whole body is read; a stop leaves the previous
            // bytes in place.
            this.response = responseOutputStream.toByteArray();
            errorPlace = 7;
        } catch (Exception e) {
            this.error = e;// 由于parser不能实现catch,这里向其传递错误信息
            int checkPlace = 0;
            try {
                String em = e.getMessage();
                checkPlace = 1;
                if (em != null && em.equals("stop now")) {
                    // 由于stop()而中止，不作处理
                } else {
                    checkPlace = 2;
                    if (em != null
                            && em.startsWith("No connection profile selected")) {
                        checkPlace = 3;
                        // This message is mapped to a SecurityException, the same case
                        // probeConnection treats as a refused connection.
                        this.error = new SecurityException();
                    } else {
                        this.error = e;
                    }
                    checkPlace = 4;
                    this.response = new byte[0];
                    checkPlace = 5;
                    // Clearing pending here drops any probe requested while this POST was running.
                    this.pending = false;
                    checkPlace = 6;
                    Log.alertException("联网拒绝!errorPlace=" + errorPlace, error);
                    checkPlace = 7;

                }
            } catch (Exception ex) {
                Log.alertException("联网拒绝的检测，x=" + checkPlace, ex);
            }

        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException g) {
                }
            }
            if (openInputStream != null) {
                try {
                    openInputStream.close();
                } catch (IOException g) {
                }
            }
            if (httpConn != null) {
                try {
                    httpConn.close();
                } catch (IOException g) {
                }
            }
            if (responseOutputStream != null) {
                try {
                    responseOutputStream.close();
                } catch (IOException g) {
                }
            }
        }
    }

    /**
     * Decodes the whole of this.response, which is the array run passes, as UTF-8, and returns
     * true only if the text contains an XML declaration or a DOCTYPE start anywhere. An empty body
     * or any decode failure gives false.
     */
    private boolean isXmlResponse(byte[] response) {

        // 返回的结果是空的
        if (response.length == 0) {
            return false;
        }

        String xmlStr = null;
        try {
            xmlStr = ByteDecoder.decode(this.response, charset, 0,
                    response.length);
        } catch (UTFDataFormatException e) {
            // 如果是正确的二进制结果，这里就会出现错误
            return false;
        } catch (Exception e) {
            return false;
        }

        if (xmlStr.indexOf("<?xml") < 0 && xmlStr.indexOf("<!DOC") < 0) {

            return false;
        }

        return true;
    }

    /**
     * 拼接并编码请求参数，长度不足480字节时用x补齐
     */
    private static String encodeParams(Hashtable params) {
        // Builds key=value& pairs in Hashtable enumeration order, ends them with dummy=,
        // URL-encodes the whole string and pads it with x up to 480 bytes. Example: an encoded
        // string of 300 bytes gets 180 x characters, and one of 480 bytes or more is returned
        // unchanged. If the charset is unsupported, the result is 480 x characters. A value that
        // is not a String throws ClassCastException.
        StringBuffer request = new StringBuffer();
        Enumeration keys = params.keys();
        while (keys.hasMoreElements()) {
            String key = (String) keys.nextElement();
            request.append(key);
            request.append("=");
            request.append((String) params.get(key));
            request.append("&");
        }
        request.append("dummy=");
        String reqStr = request.toString();
        String encodeStr = "";
        try {
            encodeStr = UrlEncoder.encode(reqStr, charset);
        } catch (UnsupportedEncodingException e) {

            // 如果不支持设定的字符集
            Log.alertException("getRequest0(", e);
        }

        int needLen = 480 - encodeStr.getBytes().length;
        if (needLen > 0) {
            StringBuffer sb = new StringBuffer();
            sb.append(encodeStr);
            for (int i = 0; i < needLen; ++i) {
                sb.append("x");
            }
            return sb.toString();
        }
        return encodeStr;
    }

    /**
     * response is not cleared; it keeps the last result until the next exchange overwrites it. A
     * probe asked for during the exchange, or a request queued behind it, keeps the worker busy and
     * the new searcher, so it still runs.
     */
    private synchronized void reset() {
        this.error=null;
        this.stopRequested = false;
        if (this.pending || this.queued) {
            // Trace: pending false and queued true give queued false and keep the worker awake, so
            // the next pass posts with the newly stored parser. When pending and queued are both
            // true, queued stays set and the post follows the probe.
            this.queued = this.pending && this.queued;
            return;
        }
        this.searcher = null;
        this.idle = true;
    }
}
