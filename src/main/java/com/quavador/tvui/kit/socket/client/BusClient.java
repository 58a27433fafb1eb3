/*
 * Implements a client for a message bus over one TCP connection, where each packet part travels as
 * its decimal length, CRLF, the bytes and CRLF, and an empty line ends the packet. The constructor
 * connects, joins under a name and subscribes to bus.event. After that, dispatch, send and runLoop
 * read and write the socket only on the thread that built the client. Other threads hand work to
 * that thread through a timer queue, waking the selector so a blocking wait returns. runLoop sorts
 * incoming packets into request and topic queues, answers requests through a MessageHandler,
 * delivers subscribed topics and runs due timers; a keepalive check stops it after ten seconds of
 * silence.
 */
package com.quavador.tvui.kit.socket.client;

import com.quavador.tvui.kit.log.Logs;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeoutException;

/**
 * Bus的客户端
 */
public class BusClient {
	/**
	 * runLoop rethrows this type unchanged when a handler throws it, while any other exception
	 * stops the loop and comes back wrapped in BusClientRuntimeException.
	 */
	public static class BusClientImplementException extends RuntimeException {
		public BusClientImplementException(String message, Throwable cause) {
			super(message, cause);
		}

		public BusClientImplementException() {
			super();
		}

		public BusClientImplementException(String message) {
			super(message);
		}

		public BusClientImplementException(Throwable cause) {
			super(cause);
		}
	}

	/**
	 * Thrown by the constructor when connecting or joining fails, and by runLoop when it ends with
	 * a recorded error.
	 */
	public static class BusClientRuntimeException extends RuntimeException {
		public BusClientRuntimeException(String message, Throwable cause) {
			super(message, cause);
		}

		public BusClientRuntimeException() {
			super();
		}

		public BusClientRuntimeException(String message) {
			super(message);
		}

		public BusClientRuntimeException(Throwable cause) {
			super(cause);
		}
	}

	/**
	 * Ordered list of byte parts; part 0 is the command, and part 1 is the url or topic for
	 * request and publish packets.
	 */
	public static class Packet {
		private ArrayList<byte[]> parts = new ArrayList<byte[]>();

		public Packet appendList(List<String> items) {
			for (String item : items) {
				// Null items become empty parts, so the part count always matches the input count;
				// strings are encoded with the platform default charset.
				parts.add((item == null ? "" : item).getBytes());
			}

			return this;
		}

		public Packet append(String... values) {
			for (String value : values) {
				parts.add((value == null ? "" : value).getBytes());
			}

			return this;
		}

		public Packet appendRaw(byte[]... values) {
			for (byte[] value : values) {
				parts.add(value == null ? "".getBytes() : value);
			}

			return this;
		}

		/**
		 * An index past the end yields null rather than throwing, which is how dispatch gets a
		 * null error when a response has fewer than three parts.
		 */
		public byte[] getBytes(int index) {
			return index >= parts.size() ? null : parts.get(index);
		}

		public String getString(int index) {
			return index >= parts.size() ? null : new String(parts.get(index));
		}

		public int size() {
			return parts.size();
		}

		/**
		 * Uses subList bounds; slice(2, size()) returns the data parts that follow the command and
		 * the url or topic, and is empty for a two-part packet.
		 */
		public byte[][] slice(int from, int to) {
			return parts.subList(from, to).toArray(new byte[0][]);
		}
	}

	/**
	 * A non-null error marks a failed call; handler replies are sent back with the body as part 1
	 * and the error as part 2.
	 */
	public static class Reply {
		public byte[] body = null;
		public String error = null;

		public Reply(byte[] body) {
			this.body = body;
		}

		public Reply(byte[] body, String error) {
			this.body = body;
			this.error = error;
		}
	}

	/**
	 * The time field is a due time in nowMillis units, and seq is the per-client scheduling
	 * counter that breaks ties between equal times.
	 */
	private static class TimerEntry {
		private long time = 0L;
		private long seq = 0L;

		private Runnable task;

		public TimerEntry(long seq, Runnable task, long time) {
			this.seq = seq;
			this.task = task;
			this.time = time;
		}
	}

	public static final String tag = BusClient.class.getSimpleName();

	/**
	 * Used instead of tag for the high-frequency verbose lines, so they can be filtered apart from
	 * ordinary debug output.
	 */
	public static final String logTag = "AIHF" + "-" + tag;

	/**
	 * Owns the non-blocking socket, its selector and a single ByteBuffer shared by reading and
	 * writing; each read or write clears that buffer first, so calls must not interleave.
	 */
	private static class Connection {
		private String host;

		private int bufferSize;

		private Selector selector;

		private SelectionKey selectionKey;

		private SocketChannel channel;

		private ByteBuffer buffer;

		private boolean connected = false;

		private byte[] lineEnding = "\r\n".getBytes();

		private StringBuilder logBuilder;

		public Connection(String host, int bufferSize) {
			// host receives the client name and is used only as the label in packet logs; a
			// bufferSize of zero or less falls back to 8192 bytes.
			this.host = host == null ? "????" : host;
			this.bufferSize = bufferSize <= 0 ? 8192 : bufferSize;
		}

		/**
		 * Both exceptions are swallowed so close paths and the constructor timeout can call this
		 * whatever state the socket is in.
		 */
		public void closeQuietly() {
			try {
				if (channel != null) {
					channel.close();
				}

				if (selector != null) {
					selector.close();
				}

			} catch (RuntimeException e) {
			} catch (IOException e) {
			}
		}

		/**
		 * Expects "host:port"; the port is parsed with Integer.parseInt, so a missing or
		 * non-numeric port throws before any socket is opened.
		 */
		public void connect(String address) throws IOException, TimeoutException {
			String[] parts = address.split(":");
			String targetHost = parts[0];
			int targetPort = Integer.parseInt(parts[1]);

			channel = SocketChannel.open();
			channel.configureBlocking(false);
			channel.socket().setKeepAlive(true);
			channel.socket().setTcpNoDelay(true);
			channel.socket().setReuseAddress(true);

			channel.socket().setSoTimeout(3000);

			selector = Selector.open();
			// A non-blocking connect may finish at once, in which case the key is registered for
			// reading directly; otherwise it waits for OP_CONNECT.
			connected = channel.connect(new InetSocketAddress(targetHost, targetPort));
			selectionKey = channel.register(selector, connected ? SelectionKey.OP_READ : SelectionKey.OP_CONNECT);

			if (!connected) {

				// Waits at most 3000 ms for the connect to become finishable; a timeout leaves
				// connected false and ends in the IOException below.
				selector.select(3000);

				if (selectionKey.isValid() && selectionKey.isConnectable()) {
					if (channel.finishConnect()) {
						connected = true;
					}
				}
			}

			if (!connected) {
				throw new IOException("not available");
			}

			// 进入到此，表示连接成功
			buffer = ByteBuffer.allocate(bufferSize);

			logBuilder = new StringBuilder();
		}

		public boolean isConnected() {
			return connected;
		}

		/**
		 * Non-blocking check used by runLoop to give incoming data priority; it removes the key
		 * from the selected set so the next select reports it afresh.
		 */
		public boolean pollReadable() throws IOException {
			if (!selectionKey.isValid()) {
				return false;
			}

			selectionKey.interestOps(SelectionKey.OP_READ);

			int count = selector.selectNow();// poll
			if (count > 0) {
				selector.selectedKeys().remove(selectionKey);
			}

			return count > 0 ? true : false;
		}

		/**
		 * Reads length lines and payloads until an empty line; for example
		 * "7\r\nrequest\r\n2\r\n/a\r\n\r\n" yields the parts "request" and "/a".
		 */
		public Packet readPacket() throws IOException {
			Packet result = new Packet();

			String line;
			int length;
			byte[] data;

			while (true) {
				line = readLine();
				if (line.length() == 0) { // last line
					break;
				}

				length = Integer.parseInt(line);

				data = readBytes(length);

				result.appendRaw(data);

				// Consumes the CRLF that follows each payload, which readLine returns as an empty
				// string.
				readLine(); // \r\n
			}
			if (Logs.level <= 2) {
				logPacket('>', result);
			}

			return result;
		}

		/**
		 * Builds the wire form in the shared buffer and writes it out whenever the buffer fills;
		 * only the final empty line is written with flush, so a packet is sent completely before
		 * this returns.
		 */
		public void writePacket(Packet packet) throws IOException {
			((Buffer) buffer).clear();

			byte[] d;
			for (int i = 0; i < packet.size(); i++) {
				d = packet.getBytes(i);
				writeBytes(String.valueOf(d.length).getBytes(), false);
				writeBytes(lineEnding, false);
				writeBytes(d, false);
				writeBytes(lineEnding, false);
			}

			writeBytes(lineEnding, true);

			if (Logs.level <= 2) {
				logPacket('<', packet);
			}
		}

		/**
		 * A timeout of 0 polls, -1 blocks until the key is ready or wakeSelector is called, and
		 * any other value waits up to that many milliseconds; false means nothing became ready.
		 */
		public boolean awaitReadable(long timeout) throws IOException {
			if (!selectionKey.isValid()) {
				return false;
			}

			selectionKey.interestOps(SelectionKey.OP_READ);

			int count;
			if (timeout == 0) {
				count = selector.selectNow();
			} else if (timeout == -1) {
				count = selector.select(0);
			} else {
				count = selector.select(timeout);
			}

			if (count > 0) {
				selector.selectedKeys().remove(selectionKey);
			}

			return count > 0 ? true : false;
		}

		public boolean awaitWritable(long timeout) throws IOException {
			if (!selectionKey.isValid()) {
				return false;
			}

			// Switches the key's interest to writing, so read readiness is not reported until
			// awaitReadable or pollReadable switches it back.
			selectionKey.interestOps(SelectionKey.OP_WRITE);

			int count;
			if (timeout == 0) {
				count = selector.selectNow();
			} else if (timeout == -1) {
				count = selector.select(0);
			} else {
				count = selector.select(timeout);
			}

			if (count > 0) {
				selector.selectedKeys().remove(selectionKey);
			}

			return count > 0 ? true : false;
		}

		/**
		 * Called by schedule from other threads so that a select blocked in awaitReadable returns
		 * and runLoop can run the new timer entry.
		 */
		public void wakeSelector() {
			selector.wakeup();
		}

		/**
		 * Copies data into the buffer in chunks of whatever room is left; each time the buffer
		 * fills it is drained to the socket, waiting for writability between partial writes.
		 */
		public void writeBytes(byte[] data, boolean isFlush) throws IOException {

			int count = 0;

			int length = data.length;
			int lengthd = length;

			while (lengthd > 0) {
				count = lengthd > buffer.remaining() ? buffer.remaining() : lengthd;

				buffer.put(data, length - lengthd, count);

				lengthd = lengthd - count;

				if (!buffer.hasRemaining()) {
					((Buffer) buffer).flip();

					while (buffer.hasRemaining()) {
						awaitWritable(-1);
						channel.write(buffer);
					}

					((Buffer) buffer).clear();
				}
			}

			// Sends whatever is still buffered, including bytes from earlier calls made with
			// isFlush false.
			if (isFlush) {
				((Buffer) buffer).flip();

				while (buffer.hasRemaining()) {
					awaitWritable(-1);
					channel.write(buffer);
				}

				((Buffer) buffer).clear();
			}
		}

		/**
		 * Reads exactly length bytes in chunks no larger than the buffer; a length of 0 returns an
		 * empty array without touching the socket.
		 */
		private byte[] readBytes(int length) throws IOException {
			if (length < 0) {
				throw new IOException("invalid length: " + length);
			}

			ByteArrayOutputStream result = new ByteArrayOutputStream(Math.min(length, buffer.capacity()));

			int count, lengthd;

			count = length;
			lengthd = length;

			while (lengthd > 0) {
				count = lengthd > buffer.capacity() ? buffer.capacity() : lengthd;

				((Buffer) buffer).clear();
				((Buffer) buffer).limit(count);

				while (true) {
					if (channel.read(buffer) == -1) {
						throw new IOException("EOF");
					}
					if (buffer.position() == count) {
						((Buffer) buffer).flip();
						result.write(buffer.array(), buffer.arrayOffset(), count);
						lengthd = lengthd - count;
						break;
					}
					// A partial read means the socket has nothing more right now, so it blocks
					// until more data arrives before reading again.
					awaitReadable(-1);
				}
			}
			((Buffer) buffer).clear();
			return result.toByteArray();
		}

		/**
		 * Reads one byte per call by capping the limit at position + 1, so no bytes beyond the
		 * line feed are taken from the socket.
		 */
		private String readLine() throws IOException {
			int count = 0;

			((Buffer) buffer).clear();

			while (true) {
				((Buffer) buffer).limit(buffer.position() + 1);

				count = channel.read(buffer);
				if (count == -1) {
					throw new IOException("EOF");
				}

				if (count == 0) {
					awaitReadable(-1);
				} else if (buffer.get(buffer.position() - 1) == '\n') {
					break;
				} else {
					continue;
				}
			}

			// Drops the last two bytes, taking the line to end in "\r\n"; the text is decoded with
			// the platform default charset.
			byte[] data = new byte[buffer.position() - 2];
			((Buffer) buffer).flip();
			buffer.get(data);
			((Buffer) buffer).clear();

			return new String(data);
		}

		/**
		 * keepalive 和语音/音量等高频包只在 verbose 级别输出
		 */
		private void logPacket(char flag, Packet packet) {
			// A packet is noisy when it is a lone keepalive, a publish on vad.speech, vad.volume
			// or a topic ending in pcm, or any packet with three or more parts whose part 1
			// contains local_recorder.volume.
			boolean isNoisy = packet.size() == 1 && packet.getString(0).equals("keepalive") ? true : false;
			String command;
			String topicName;

			byte[] data;

			if (packet.size() > 2) {
				command = packet.getString(0);
				topicName = packet.getString(1);

				if ((command.equals("publish") && (topicName.equals("vad.speech") || topicName.equals("vad.volume") || topicName
						.endsWith("pcm")))
						|| (topicName.contains("local_recorder.volume"))) {
					isNoisy = true;
				}
			}

			// Noisy packets are logged only at level 1 through verbose; others at level 2 or lower
			// through debug.
			if ((isNoisy && Logs.level == 1) || (!isNoisy && Logs.level <= 2)) {
				logBuilder.delete(0, logBuilder.length());
				logBuilder.append(this.host).append("\t").append(flag).append("\t");

				for (int i = 0; i < packet.size(); i++) {
					data = packet.getBytes(i);
					// Parts over 200 bytes are shown as "...#" plus their length, so a 4096-byte
					// audio chunk appears as "...#4096".
					logBuilder.append(new String(data.length > 200 ? "..." + "#" + data.length : new String(data))).append(" ");
				}

				if (isNoisy) {
					Logs.verbose(logTag, logBuilder.toString());
				} else {
					Logs.debug(tag, logBuilder.toString());
				}
				logBuilder.delete(0, logBuilder.length());

			}
		}
	}

	/**
	 * Implemented by the code that owns runLoop; both methods run on the owner thread, and an
	 * exception from either ends runLoop.
	 */
	public interface MessageHandler {
		public void handleTopic(String topic, byte[]... packet) throws Exception;

		public Reply handleRequest(String url, byte[]... packet) throws Exception;
	}

	/**
	 * A daemon timer shared by every client, used only for the constructor's three-second connect
	 * guard.
	 */
	private static final Timer cleanupTimer = new Timer(true);

	static {
		// Any exception from setting the properties, such as a security refusal, is ignored.
		try {
			System.setProperty("java.net.perferIPv4Stack", "true");
			System.setProperty("java.net.perferIPv6Addresses", "false");
		} catch (Exception ex) {
		}
	}

	public static String defaultAddress = "127.0.0.1:50001";

	/**
	 * Holds only the text before the first comma of the given name, or "????"; the exit url is
	 * built from this value.
	 */
	private String name = null;

	private boolean running = true;

	private Exception error = null;

	private Connection connection = null;

	/**
	 * Incoming request packets waiting for runLoop to answer them; dispatch also queues requests
	 * that arrive while it waits for its own response.
	 */
	private Queue<Packet> rpcQueue = new LinkedList<Packet>();

	private Queue<Packet> topicQueue = new LinkedList<Packet>();

	/**
	 * Guarded by this; schedule may add entries from any thread, while runLoop removes due entries
	 * on the owner thread.
	 */
	private LinkedList<TimerEntry> timerQueue = new LinkedList<TimerEntry>();

	/**
	 * Earliest due time in timerQueue, or Long.MAX_VALUE when nothing is pending; runLoop uses it
	 * as the read timeout.
	 */
	private long nextTimerDue = Long.MAX_VALUE;

	private long timerSeq = 0;

	/**
	 * runLoop checks each incoming topic name against these keys before normal delivery.
	 */
	private Map<String, FutureTask<Reply>> pendingRpcs = new Hashtable<String, FutureTask<Reply>>();

	private Set<String> subscribedTopics = new HashSet<String>();

	private List<String> changedTopics = new ArrayList<String>();

	private Reply rpcResult = null;

	private List<TimerEntry> dueTimers = new LinkedList<TimerEntry>();

	/**
	 * 定时任务比较器
	 */
	private Comparator<TimerEntry> timerComparator = new Comparator<BusClient.TimerEntry>() {
		@Override
		public int compare(TimerEntry o1, TimerEntry o2) {
			// Orders by due time, then by sequence, so two tasks both due at 1000 with seq 4 and
			// seq 7 run seq 4 first.
			if (o1.time > o2.time) {
				return 1;
			} else if (o1.time == o2.time) {
				if (o1.seq > o2.seq) {
					return 1;
				} else if (o1.seq == o2.seq) {
					return 0;
				} else {
					return -1;
				}
			} else {
				return -1;
			}
		}
	};

	/**
	 * The constructing thread; dispatch, send and runLoop use it to decide whether to touch the
	 * socket directly or go through the timer queue.
	 */
	private Thread ownerThread = Thread.currentThread();

	public BusClient() {
		this(null);
	}

	public BusClient(String name) {
		this(name, defaultAddress, 0);
	}

	public BusClient(String name, String address, int bufferSize) {
		// Only the part before the first comma is kept, e.g. "player,extra" becomes "player",
		// while the join request below sends the full string.
		this.name = name != null && !name.equals("") ? name.split(",")[0] : "????";

		this.connection = new Connection(this.name, bufferSize);

		// 在创建时，如果3秒内无响应,则断开当前连接
		TimerTask timerTask = new TimerTask() {

			@Override
			public void run() {
				Logs.info(tag, BusClient.this.name + "\t create timeout, force close");

				if (connection != null) {
					connection.closeQuietly();
				}
			}
		};

		// If connecting or joining takes longer than 3000 ms, the timer closes the socket, which
		// makes the blocked select or read fail and the constructor throw.
		cleanupTimer.schedule(timerTask, 3000);

		try {

			connection.connect(address);

			if (name != null && !name.equals("")) {
				// The join request is sent only when a non-empty name was given; an unnamed client
				// just connects and subscribes to nothing.
				Reply ret = request("/bus/join", name);

				if (ret.error != null) {
					close();
					throw new BusClientRuntimeException(ret.error);
				}

				subscribe("bus.event");
			}

		} catch (Exception e) {
			Logs.error(tag, this.name + "\tcreate failed: " + e.getMessage());

			close();

			if (e instanceof BusClientRuntimeException) {
				throw (BusClientRuntimeException) e;
			} else {
				throw new BusClientRuntimeException("unavailable");
			}
		} catch (Error e) {
			Logs.error(tag, this.name + "\tcreate failed: " + e.getMessage());
			close();
			throw new BusClientRuntimeException("Error");
		} finally {
			// Cancelling in finally keeps the guard from closing a client that finished creating
			// in time.
			timerTask.cancel();
		}

		Logs.info(tag, this.name + "\tcreated");
	}

	/**
	 * Sends a request and waits for its response; a response carries the body in part 1 and an
	 * optional error in part 2.
	 */
	private Reply dispatch(final Packet packet) {
		if (!this.running) {
			Logs.warn(tag, "bus client is not running");
			return new Reply(null, "bus client is not running");
		}

		if (Thread.currentThread().equals(this.ownerThread)) {
			Packet currentPacket;
			String command;

			try {
				connection.writePacket(packet);

				// Publish and request packets read while waiting are queued so runLoop still
				// handles them later; unknown commands are skipped.
				while (true) {
					currentPacket = connection.readPacket();

					command = currentPacket.getString(0);

					if (command.equals("publish")) {
						topicQueue.offer(currentPacket);
					} else if (command.equals("keepalive")) {
						this.lastActivity = nowMillis();
					} else if (command.equals("request")) {
						rpcQueue.offer(currentPacket);
					} else if (command.equals("response")) {
						return new Reply(currentPacket.getBytes(1), currentPacket.getString(2));
					} else {
						continue;
					}
				}
			} catch (IOException e) {
				// Any socket failure marks the client as stopped and returns the message as a
				// Reply error instead of throwing.
				this.running = false;
				this.error = e;
				return new Reply(null, e.getMessage());
			}
		} else {
			// On another thread the request is wrapped in a task that runLoop runs on the owner
			// thread, and this caller blocks in get until it finishes.
			FutureTask<Reply> task = new FutureTask<Reply>(new Callable<Reply>() {
				@Override
				public Reply call() throws Exception {
					return dispatch(packet);
				}
			});

			if (schedule(task, 0) == -1) {
				return new Reply(null, "bus client is not running");
			}

			try {
				return task.get();
			} catch (Exception e) {
				// A task cancelled by cancelPendingTasks during close or after runLoop ends
				// surfaces here as an error Reply.
				return new Reply(null, "timer future get error: " + e.getMessage());
			}
		}
	}

	/**
	 * 最后的活跃时间
	 */
	private long lastActivity;

	/**
	 * 保持连接的任务
	 */
	private Runnable keepAliveTask;

	/**
	 * Built on System.nanoTime, so it is monotonic and unaffected by wall clock changes; only
	 * differences between values are meaningful.
	 */
	private static long nowMillis() {
		return System.nanoTime() / 1000000;
	}

	/**
	 * Only builds the packet; the caller passes it to send.
	 */
	public static Packet stickyMessage(String topicName, String... data) {
		Packet result = new Packet();

		result.append("publishsticky");
		result.append(topicName);
		result.append(data);

		return result;
	}

	public Reply requestList(String url, List<String> data) {
		Packet packet = new Packet();
		packet.append("request");
		packet.append(url);
		packet.appendList(data);

		return dispatch(packet);
	}

	public Reply request(String url, String... data) {
		Packet packet = new Packet();
		packet.append("request");
		packet.append(url);
		packet.append(data);

		return dispatch(packet);
	}

	/**
	 * Cancelling FutureTasks wakes threads waiting in dispatch so they get an error Reply instead
	 * of waiting for a loop that no longer runs.
	 */
	private synchronized void cancelPendingTasks() {
		for (TimerEntry entry : timerQueue) {
			if (entry.task instanceof FutureTask) {
				((FutureTask<?>) entry.task).cancel(false);
			}
		}
	}

	/**
	 * Can be called from any thread; it clears running before cancelling, so schedule rejects new
	 * work from then on.
	 */
	public void close() {
		try {
			this.running = false;
			this.topicQueue.clear();
			this.rpcQueue.clear();
			synchronized (this) {
				cancelPendingTasks();
				this.timerQueue.clear();
			}

			if (connection != null) {
				if (connection.isConnected()) {
					Logs.info(tag, name + "\tdeleted");
				}

				connection.closeQuietly();
			}
		} catch (RuntimeException e) {
			Logs.error(tag, "ignore runtime exception: " + e.getMessage());
		} finally {
			// Clearing the field happens even when closing throws; dump uses connection without a
			// null check, so it must not be called after close.
			connection = null;
		}
	}

	public void dump(PrintWriter writer) {
		writer.println("DUMP OF CLIENT " + this.name + ":");
		writer.println("running: " + this.running);
		writer.println("runningErr: " + (this.error == null ? "null" : this.error.getMessage()));
		writer.println("socket connect: " + connection.isConnected());
		writer.println("socket bufsize: " + connection.bufferSize);
		writer.println("pending RPC: " + rpcQueue.size());
		writer.println("pending Topic: " + topicQueue.size());
		writer.println("pending Timer: " + timerQueue.size());
		writer.println("subscribed Topics: " + (new ArrayList<String>(subscribedTopics)).toString());
		writer.println();
	}

	/**
	 * Clears running so runLoop leaves its outer loop the next time it checks the flag.
	 */
	public void shutdown() {
		this.running = false;
		schedule(new Runnable() {
			@Override
			public void run() {
			}
		}, 0);
	}

	public boolean isRunning() {
		return this.running;
	}

	public void publish(String url) {
		Packet packet = new Packet();
		packet.append("publish");
		packet.append(url);

		send(packet);
	}

	/**
	 * On the owner thread the packet is written immediately; elsewhere it is queued and true is
	 * returned before any write is attempted.
	 */
	public boolean send(final Packet packet) {
		if (!this.running) {
			Logs.warn(tag, "bus client is not running");
			return false;
		}

		if (Thread.currentThread().equals(this.ownerThread)) {
			try {
				if (connection != null) {
					this.connection.writePacket(packet);
				}

			} catch (IOException e) {
				this.running = false;
				this.error = e;
				return false;
			}
		} else {
			schedule(new Runnable() {
				@Override
				public void run() {
					send(packet);
				}
			}, 0);
		}

		return true;
	}

	public boolean publishSticky(String topicName, String... data) {
		Packet packet = new Packet();
		packet.append("publishsticky");
		packet.append(topicName);
		packet.append(data);

		return send(packet);
	}

	/**
	 * Returns the entry's sequence number, or -1 once the client has stopped; delay is in
	 * milliseconds from now, and 0 makes the task due on the next timer pass.
	 */
	public synchronized long schedule(Runnable task, long delay) {
		if (!this.running) {
			Logs.warn(tag, "bus client is not running");
			return -1;
		}

		long time = nowMillis() + delay;
		if (time < nextTimerDue) {
			nextTimerDue = time;
		}

		timerQueue.add(new TimerEntry(++timerSeq, task, time));

		// Waking the selector is needed because the owner thread may be blocked in awaitReadable
		// with no timeout when nothing else is pending.
		if (!Thread.currentThread().equals(ownerThread) && connection != null) {
			connection.wakeSelector();
		}

		return timerSeq;
	}

	public void runLoop(final MessageHandler handler) {
		if (!Thread.currentThread().equals(this.ownerThread)) {
			// not thread safe
			throw new RuntimeException("not thread safe");
		}

		// 控制服务连接,超过10s，则判定为服务器无响应
		this.lastActivity = nowMillis();
		// Checks every three seconds and stops the loop with a "connection lost" error once more
		// than ten seconds pass since the last keepalive.
		this.keepAliveTask = new Runnable() {
			@Override
			public void run() {
				if ((nowMillis() - lastActivity) > 10 * 1000) {
					running = false;
					error = new RuntimeException("connection lost");
				} else {
					schedule(keepAliveTask, 3 * 1000);
				}
			}
		};

		schedule(keepAliveTask, 1 * 3000);

		try {
			while (true) {
				if (!this.running) {
					break;
				}

				// 有数据可读时持续读取，否则处理队列和定时任务
				while (true) {
					long now = nowMillis();

					// Reads while data is waiting; otherwise it leaves to do queued work or due
					// timers, and if there is none it blocks until data arrives, the next timer
					// falls due or schedule wakes the selector.
					if (!connection.pollReadable() && ((timerQueue.size() > 0 && now >= nextTimerDue) || (rpcQueue.isEmpty() == false)
							|| (this.topicQueue.isEmpty() == false) || !connection.awaitReadable(timerQueue.size() > 0 ? nextTimerDue - now : -1))) {
						break;
					}

					Packet packet = connection.readPacket();

					String command = packet.getString(0);

					if (command.equals("publish")) {
						this.topicQueue.offer(packet);
					} else if (command.equals("request")) {
						rpcQueue.offer(packet);
					} else if (command.equals("keepalive")) {
						if (Logs.level <= 1) {
							Logs.verbose(logTag, "\t" + this.name + "\t>\t" + "keepalive");
						}
						this.lastActivity = nowMillis();
					}
				}

				// Requests are answered in arrival order; the exit url replies with an empty
				// response and stops the loop without calling the handler.
				while (!rpcQueue.isEmpty() && running) {
					Packet packet = rpcQueue.poll();

					String url = new String(packet.getBytes(1));

					if (url.equals("/" + name + "/exit")) {
						// 退出请求：先回复（失败则忽略），再停止运行
						try {
							connection.writePacket(new Packet().append("response"));
						} catch (Exception e) {
						}

						running = false;

						Logs.info(tag, name + "\texit");

						break;
					}

					if (handler == null) {
						connection.writePacket(new Packet().append("response").append("").append("not implement"));

						continue;
					}

					// The handler gets the url and the data parts after it; an exception thrown
					// here ends runLoop.
					Reply reply = handler.handleRequest(packet.getString(1), packet.slice(2, packet.size()));

					// Body only becomes a two-part response, any error adds it as part 3 with an
					// empty body if needed, and a null or empty Reply becomes a bare response.
					if (reply != null && (reply.body != null || reply.error != null)) {
						if (reply.body != null && reply.error == null) {
							connection.writePacket(new Packet().append("response").appendRaw(reply.body));
						} else {
							connection.writePacket(new Packet().append("response").appendRaw(reply.body != null ? reply.body : "".getBytes()).append(reply.error));
						}
					} else {
						connection.writePacket(new Packet().append("response"));
					}
				}

				// Stops delivering topics as soon as the socket is readable again, so incoming
				// data is read before the rest of the queue is handled.
				while (!this.topicQueue.isEmpty() && this.running && !connection.pollReadable()) {
					Packet packet = this.topicQueue.poll();

					if (handler != null) {
						String topic = packet.getString(1);
						// A topic matching a registered task stores part 2 in rpcResult and runs
						// that task instead of the handler.
						if (pendingRpcs.size() > 0 && pendingRpcs.containsKey(topic)) {
							FutureTask<Reply> task = pendingRpcs.get(topic);
							rpcResult = new Reply(packet.getBytes(2));
							task.run();
							continue;
						} else {
							// Topics the client did not subscribe to are dropped, and all topics
							// are dropped when handler is null.
							if (subscribedTopics.contains(topic)) {
								handler.handleTopic(packet.getString(1), packet.slice(2, packet.size()));
							} else {
								if (Logs.level <= 1) {
									Logs.verbose(tag, name + "\t" + "discard unsubscribing topic: " + topic);
								}
							}
						}
						if (Logs.level <= 1) {
							if (topic.equals("vad.speech") || topic.equals("vad.volume") || topic.endsWith("pcm")) {
								Logs.verbose(logTag, name + "\t" + "-\t" + "handle" + "\t\t" + topic);
							} else {
								Logs.verbose(tag, name + "\t" + "-\t" + "handle" + "\t\t" + topic);
							}
						}
					}
				}

				long now = nowMillis();
				if (nextTimerDue <= now) {
					nextTimerDue = Long.MAX_VALUE;

					dueTimers.clear();
					// Due entries are moved out under the lock and nextTimerDue is recomputed from
					// what remains, so tasks can call schedule while they run.
					synchronized (this) {
						Iterator<TimerEntry> iter = timerQueue.iterator();
						while (iter.hasNext()) {
							TimerEntry entry = iter.next();
							if (entry.time <= now) {
								iter.remove();
								dueTimers.add(entry);
							} else if (entry.time < nextTimerDue) {
								nextTimerDue = entry.time;
							}
						}
					}

					Collections.sort(dueTimers, timerComparator);

					Iterator<TimerEntry> iter = dueTimers.iterator();
					// Due tasks run in time and sequence order and stop as soon as one clears
					// running, such as the keepalive check.
					while (iter.hasNext() && this.running) {
						iter.next().task.run();
					}

					dueTimers.clear();
				}
			}

		} catch (BusClientImplementException e) {
			throw e;
		} catch (Exception e) {
			this.running = false;
			this.error = e;
		}

		cancelPendingTasks();

		if (error != null) {
			throw new BusClientRuntimeException(error);
		}
	}

	/**
	 * Only topics not already held are sent to /bus/subscribe, so repeated names cost no request;
	 * the local set changes even if the request fails.
	 */
	public void subscribe(String... topicNames) {
		changedTopics.clear();

		for (String topic : topicNames) {
			if (!subscribedTopics.contains(topic)) {
				subscribedTopics.add(topic);
				changedTopics.add(topic);
			}
		}

		if (changedTopics.size() > 0) {
			requestList("/bus/subscribe", changedTopics);
		}
	}

	/**
	 * Only topics currently held are sent to /bus/unsubscribe, and they are removed locally before
	 * the request is sent.
	 */
	public void unsubscribe(String... topicNames) {
		changedTopics.clear();

		for (String topic : topicNames) {
			if (subscribedTopics.contains(topic)) {
				subscribedTopics.remove(topic);
				changedTopics.add(topic);
			}
		}

		if (changedTopics.size() > 0) {
			requestList("/bus/unsubscribe", changedTopics);
		}
	}
}
