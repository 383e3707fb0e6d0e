/*
 * Stand-in for the game platform's HTTPS server (not a rebuild of it): it answers every URL the SDK
 * calls, computing each reply from what the request carries and what it holds in memory (accounts,
 * devices, orders, messages, gifts). There are no canned replies; tests set state through the
 * hooks below and read it back. It speaks HTTPS with the key in the PKCS12 file that the system
 * property standin.keystore names (default target/tls/standin.p12, made by the build; password
 * "standin"). Plain JDK only, so it also runs alone:
 * java -Dstandin.keystore=target/tls/standin.p12 -cp target/classes standin.PlatformServer 8080
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class PlatformServer {
	/** The one app the server knows, matching the placeholder game config. */
	public static final int APP_ID = 1001;
	public static final String APP_KEY = "YOUR_APP_KEY";
	/** Sign key of the box GET calls. */
	public static final String API_KEY_1000 = "YOUR_API_KEY_1000";
	/** Sign key of the box POST calls, whose parameters are AES-encrypted with EN_KEY/EN_IV. */
	public static final String API_KEY_1001 = "YOUR_API_KEY_1001";
	public static final String EN_KEY = "YOUR_EN_KEY_1001";
	public static final String EN_IV = "YOUR_EN_IV__1001";

	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	private static final byte[] APK = fakeApk();

	public static class Account implements Cloneable {
		public long userId;
		/** null for an old account that has not been given a name yet */
		public String userName;
		/** md5 text, as the SDK sends it */
		public String password;
		/** the login token; null when logged out */
		public String token;
		public String mobile = "", qq = "", email = "", realName = "", idNum = "";
		/** "0" until a security question is bound */
		public String quesType = "0", answer = "";
		public String serverNo = "", cpServerName = "", cpServerId = "", roleId = "", roleName = "";
		public int level;
		public float money, coins;
		public boolean loggedIn;

		Account copy() {
			try {
				return (Account) clone();
			} catch (CloneNotSupportedException e) {
				throw new AssertionError(e);
			}
		}
	}

	public static class Order implements Cloneable {
		public String orderNo;
		public long userId;
		public int payType;
		public float money;
		public boolean paid;
		public String outOrderNo = "";
		/** the WeChat pay token, once asked for */
		public String token;

		Order copy() {
			try {
				return (Order) clone();
			} catch (CloneNotSupportedException e) {
				throw new AssertionError(e);
			}
		}
	}

	private record Message(int id, long userId, String info, String time) {
	}

	/** given: user id to the code handed to that user, in hand-out order */
	private record Gift(int id, String name, String info, List<String> codes, Map<Long, String> given) {
	}

	private record Game(int id, String name, String info, String downUrl) {
	}

	/** A phone-card rule: ID (= PayType), name, FrpID, face values, digits of card number and password. */
	private record CardRule(int id, String name, String frpId, String values, int noLen, int pwdLen,
			String info) {
	}

	private record Reply(int status, String type, byte[] body) {
	}

	/** JSON text, inserted as it is by obj() and arr(). */
	private record Json(String text) {
		@Override
		public String toString() {
			return text;
		}
	}

	/** A request's parameters (in query order) and the host:port it was sent to. */
	private record Req(Map<String, String> q, String host) {
		String get(String key) {
			String v = q.get(key);
			return v == null ? "" : v;
		}

		long num(String key, long otherwise) {
			try {
				return Long.parseLong(get(key).trim());
			} catch (NumberFormatException e) {
				return otherwise;
			}
		}

		float amount(String key) {
			try {
				return Float.parseFloat(get(key).trim());
			} catch (NumberFormatException e) {
				return -1;
			}
		}
	}

	private final HttpsServer server;
	private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "platform-stand-in");
		t.setDaemon(true);
		return t;
	});
	private final SecureRandom random = new SecureRandom();
	private final Map<String, Function<Req, Object>> api = new HashMap<>();
	private final Map<String, Function<Req, Object>> boxGet = new HashMap<>();
	private final Map<String, Function<Req, Object>> boxPost = new HashMap<>();

	// state
	private final Map<String, Long> devices = new HashMap<>();
	private final Map<Long, Account> accounts = new LinkedHashMap<>();
	private final Map<String, Order> orders = new LinkedHashMap<>();
	private final Map<String, String> smsCodes = new HashMap<>();
	private final List<String> notices = new ArrayList<>();
	private final List<Message> messages = new ArrayList<>();
	private final Set<Integer> readMessages = new HashSet<>();
	private final List<Gift> gifts = new ArrayList<>();
	private final List<Game> games = new ArrayList<>();
	private final Map<Integer, CardRule> cardRules = new LinkedHashMap<>();
	private long nextUserId = 10001;
	private int nextOrder, nextMessage, nextGift, nextGame;
	private String lastOrderNo, upgradeUrl, initNotice, refusal;
	private long oldUserId;
	private boolean maintenance;
	/** while set, every request is answered 503 */
	private volatile boolean unavailable;
	/** requests wait for it to open (see hold) */
	private volatile CountDownLatch gate = new CountDownLatch(0);
	private String serviceQQ = "", serviceTel = "", serviceInfo = "";
	/** the share of a phone card's face value credited to the account */
	private float cardRatio = 0.95f;

	/** @param port the port to listen on, 0 for a free one */
	public PlatformServer(int port) {
		// without TCP_NODELAY each keep-alive reply of the JDK server waits out a delayed ACK (~40 ms)
		System.setProperty("sun.net.httpserver.nodelay", "true");
		try (InputStream key = new FileInputStream(System.getProperty("standin.keystore", "target/tls/standin.p12"))) {
			KeyStore store = KeyStore.getInstance("PKCS12");
			store.load(key, "standin".toCharArray());
			KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			keys.init(store, "standin".toCharArray());
			SSLContext tls = SSLContext.getInstance("TLS");
			tls.init(keys.getKeyManagers(), null, null);
			server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
			server.setHttpsConfigurator(new HttpsConfigurator(tls));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
		server.setExecutor(pool);
		server.createContext("/", this::exchange);
		for (CardRule c : List.of(
				new CardRule(4, "移动充值卡", "SZX", "10,20,30,50,100,300,500", 17, 18, "神州行充值卡"),
				new CardRule(5, "联通充值卡", "UNICOM", "20,30,50,100,300,500", 15, 19, "联通一卡通"),
				new CardRule(6, "电信充值卡", "TELECOM", "10,20,30,50,100,200,300,500", 19, 18, "电信充值卡"))) {
			cardRules.put(c.id, c);
		}
		routes();
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
		pool.shutdownNow();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** @return "127.0.0.1:port", the SDK's host:port */
	public String host() {
		return "127.0.0.1:" + port();
	}

	public static void main(String[] args) throws InterruptedException {
		PlatformServer s = new PlatformServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		s.start();
		System.out.println("platform stand-in listening on " + s.host());
		Thread.currentThread().join();
	}

	// ---- test hooks: they set state, the replies are computed from it ----

	/** The APK URL SDKInit offers as an upgrade; null clears. */
	public synchronized void setUpgrade(String apkUrl) {
		upgradeUrl = apkUrl;
	}

	/** The old account SDKInit offers to merge (created, with no name, if missing); 0 clears. */
	public synchronized void setOldUserId(long userId) {
		oldUserId = userId;
		if (userId > 0 && !accounts.containsKey(userId)) {
			Account a = new Account();
			a.userId = userId;
			accounts.put(userId, a);
		}
	}

	public synchronized void setInitNotice(String html) {
		initNotice = html;
	}

	public synchronized void addNotice(String html) {
		notices.add(html);
	}

	public synchronized void clearNotices() {
		notices.clear();
	}

	public synchronized void setMaintenance(boolean on) {
		maintenance = on;
	}

	/** The whole server answers 503 (Service Unavailable) while on. */
	public void setUnavailable(boolean on) {
		unavailable = on;
	}

	/** Requests wait unanswered (up to 20 s) from now until release(). */
	public void hold() {
		gate = new CountDownLatch(1);
	}

	public void release() {
		gate.countDown();
	}

	/** SDKInit then answers -1|message; null clears. */
	public synchronized void refuseInit(String message) {
		refusal = message;
	}

	/** The payment channel reports the order paid. */
	public synchronized void markPaid(String orderNo) {
		orderOrThrow(orderNo).paid = true;
	}

	public synchronized void setWealth(long userId, float money, float coins) {
		Account a = accounts.get(userId);
		if (a == null) {
			throw new IllegalArgumentException("no user " + userId);
		}
		a.money = money;
		a.coins = coins;
	}

	/** @return the new message's ID */
	public synchronized int addMessage(long userId, String info) {
		messages.add(new Message(++nextMessage, userId, info, LocalDateTime.now().format(TIME)));
		return nextMessage;
	}

	/** @return the new gift's ID */
	public synchronized int addGift(String name, String info, String... codes) {
		gifts.add(new Gift(++nextGift, name, info, List.of(codes), new LinkedHashMap<>()));
		return nextGift;
	}

	/** @return the new game's ID */
	public synchronized int addGame(String name, String info, String downUrl) {
		games.add(new Game(++nextGame, name, info, downUrl));
		return nextGame;
	}

	public synchronized void setService(String qq, String tel, String info) {
		serviceQQ = qq;
		serviceTel = tel;
		serviceInfo = info;
	}

	// ---- readers (copies) ----

	public synchronized String lastSmsCode(String mobile) {
		return smsCodes.get(mobile);
	}

	public synchronized Account user(String userName) {
		Account a = byName(userName);
		return a == null ? null : a.copy();
	}

	public synchronized Account userById(long userId) {
		Account a = accounts.get(userId);
		return a == null ? null : a.copy();
	}

	public synchronized Order order(String orderNo) {
		Order o = orders.get(orderNo);
		return o == null ? null : o.copy();
	}

	public synchronized String lastOrderNo() {
		return lastOrderNo;
	}

	// ---- HTTP ----

	private void exchange(HttpExchange ex) throws IOException {
		Reply reply;
		try {
			gate.await(20, TimeUnit.SECONDS);
			reply = unavailable ? text(503, "service unavailable") : route(ex);
		} catch (RuntimeException | InterruptedException e) {
			e.printStackTrace();
			reply = text(500, "server error: " + e);
		}
		ex.getResponseHeaders().set("Content-Type", reply.type);
		boolean head = "HEAD".equals(ex.getRequestMethod());
		ex.sendResponseHeaders(reply.status, head || reply.body.length == 0 ? -1 : reply.body.length);
		if (!head && reply.body.length > 0) {
			try (OutputStream out = ex.getResponseBody()) {
				out.write(reply.body);
			}
		}
		ex.close();
	}

	private Reply route(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getRawPath();
		String host = ex.getRequestHeaders().getFirst("Host");
		List<String[]> pairs = pairs(ex.getRequestURI().getRawQuery());
		Req plain = new Req(decodeAll(pairs), host == null ? host() : host);
		if (path.equals("/ip")) {
			return text(200, "您的IP是：[" + ex.getRemoteAddress().getAddress().getHostAddress() + "]");
		} else if (path.equals("/files/game.apk")) {
			return new Reply(200, "application/vnd.android.package-archive", APK);
		} else if (path.equals("/AliCallBack") || path.equals("/YeeCallBack")) {
			return html("支付结果", "<p>订单 " + esc(plain.get("OrderNo"))
					+ " 的支付结果以平台查询为准。</p>");
		} else if (path.equals("/") && plain.q.containsKey("Error")) {
			return html("支付失败", "<p>" + esc(plain.get("Error")) + "</p>");
		}
		if (!path.startsWith("/Api/") || !path.endsWith(".ashx")) {
			return text(404, "not found");
		}
		String name = path.substring(5, path.length() - 5);
		if ("POST".equals(ex.getRequestMethod()) && Set.of("User", "Game", "OtherInfo").contains(name)) {
			return text(200, boxPost(name, readBody(ex.getRequestBody()), plain.host));
		} else if (boxGet.containsKey(name)) {
			Map<String, String> q = verify(pairs, API_KEY_1000);
			Object json = q == null ? fail("签名错误") : call(boxGet.get(name), new Req(q, plain.host));
			return text(200, json.toString());
		} else if (name.equals("AliPay") || name.equals("YeePay")) {
			return payPage(name, plain);
		} else if (!api.containsKey(name)) {
			return text(404, "not found");
		}
		if (!String.valueOf(APP_ID).equals(plain.get("AppID"))) {
			return text(200, "-1|游戏不存在");
		}
		Map<String, String> q = verify(pairs, APP_KEY);
		if (q == null) {
			return text(200, "-1|签名错误");
		}
		return text(200, call(api.get(name), new Req(q, plain.host)).toString());
	}

	private synchronized Object call(Function<Req, Object> h, Req r) {
		return h.apply(r);
	}

	/** A POST to /Api/User|Game|OtherInfo.ashx: form fields ApiVersion and p, p = AES(k=v&..&Sign=s). */
	private String boxPost(String file, String body, String host) {
		Map<String, String> form = decodeAll(pairs(body));
		// a '+' of the Base64 text sent unencoded has become a space
		String plainText = aes(Cipher.DECRYPT_MODE, form.getOrDefault("p", "").replace(' ', '+'));
		Object json;
		if (plainText == null) {
			json = fail("参数错误");
		} else {
			Map<String, String> q = verify(pairs(plainText), API_KEY_1001);
			Function<Req, Object> h = q == null ? null : boxPost.get(file + "/" + q.get("oAction"));
			json = q == null ? fail("签名错误") : h == null ? fail("未知操作") : call(h, new Req(q, host));
		}
		return aes(Cipher.ENCRYPT_MODE, json.toString());
	}

	private Reply payPage(String name, Req r) {
		Order o;
		synchronized (this) {
			o = orders.get(r.get("OrderNo"));
			o = o == null ? null : o.copy();
		}
		String back = "https://" + r.host + "/" + (name.equals("AliPay") ? "AliCallBack" : "YeeCallBack");
		String channel = name.equals("AliPay") ? "支付宝" : "易宝";
		if (o == null) {
			return html(channel + "支付", "<p>订单不存在</p><a href=\"https://" + esc(r.host)
					+ "/?Error=" + esc(enc("订单不存在")) + "\">返回</a>");
		}
		return html(channel + "支付", "<p>订单号：" + esc(o.orderNo) + "</p><p>金额：" + o.money + " 元</p>"
				+ (o.paid ? "<p>该订单已支付</p>" : "") + "<a id=\"pay\" href=\"" + esc(back) + "?OrderNo="
				+ esc(enc(o.orderNo)) + "\">确认支付</a>");
	}

	// ---- main API ----

	private void routes() {
		api.put("SDKInit", this::sdkInit);
		api.put("GetIpUrl", r -> "https://" + r.host + "/ip");
		api.put("SDKNotice", r -> {
			List<Json> list = new ArrayList<>();
			for (String n : notices) {
				list.add(obj("Info", n));
			}
			return obj("NoticeList", arr(list));
		});
		api.put("Register", this::register);
		api.put("SDKLogin", this::login);
		api.put("SendMsg", this::sendMsg);
		api.put("BindUser", this::bindUser);
		api.put("UpdatePwd", this::updatePwd);
		api.put("UpdatePwdBySecret", r -> {
			Account a = byName(r.get("PUserName"));
			if (a == null) {
				return "-1|用户不存在";
			} else if (a.answer.isEmpty() || !a.quesType.equals(r.get("QuestionID"))
					|| !a.answer.equals(r.get("Answer"))) {
				return "-1|密保问题或答案错误";
			}
			return setPassword(a, r.get("PWD"));
		});
		api.put("BindSecret", r -> withUser(r, a -> {
			if (r.get("QuestionID").isEmpty() || r.get("Answer").isEmpty()) {
				return "-1|请选择问题并填写答案";
			}
			a.quesType = r.get("QuestionID");
			a.answer = r.get("Answer");
			return "0";
		}));
		api.put("UpdatePhone", r -> withUser(r, a -> {
			String mobile = r.get("Mobile");
			if (!mobile.matches("1\\d{10}")) {
				return "-1|手机号格式错误";
			} else if (!codeSent(mobile, r)) {
				return "-1|验证码错误";
			}
			Account other = byMobile(mobile);
			if (other != null && other != a) {
				return "-1|该手机号已被绑定";
			}
			a.mobile = mobile;
			return "0";
		}));
		api.put("UpdateInfo", r -> withUser(r, a -> {
			a.qq = given(r.get("QQ"));
			a.email = given(r.get("Email"));
			a.realName = given(r.get("RealName"));
			a.idNum = given(r.get("IDCard"));
			return "0";
		}));
		api.put("EnterGame", r -> withUser(r, a -> {
			a.serverNo = r.get("ServerNo");
			a.cpServerName = r.get("CP_ServerName");
			a.cpServerId = r.get("CP_ServerID");
			a.roleId = r.get("RoleID");
			a.roleName = r.get("RoleName");
			return "0";
		}));
		api.put("LevelUp", r -> withUser(r, a -> {
			a.serverNo = r.get("ServerNo");
			a.roleName = r.get("RoleName");
			a.level = (int) r.num("Level", a.level);
			return "0";
		}));
		api.put("Logout", r -> withUser(r, a -> {
			a.loggedIn = false;
			a.token = null;
			return "0";
		}));
		routesPay();
		routesBox();
	}

	private String sdkInit(Req r) {
		String device = r.get("DeviceNo") + "|" + r.get("IMEI");
		Long id = devices.get(device);
		if (id == null) {
			id = (long) devices.size() + 1;
			devices.put(device, id);
		}
		Account old = accounts.get(oldUserId);
		if (refusal != null) {
			return "-1|" + refusal;
		} else if (maintenance) {
			return "维护中";
		} else if (upgradeUrl != null) {
			return "2|" + id + "|" + upgradeUrl + "|0";
		} else if (old != null && old.userName == null) {
			return "3|" + id + "|" + old.userId;
		} else if (initNotice != null) {
			return "4|" + id + "|" + obj("NoticeList", arr(List.of(obj("Info", initNotice))));
		}
		return "1|" + id;
	}

	private String register(Req r) {
		String name = r.get("PUserName"), mobile = r.get("Mobile");
		if (r.q.containsKey("Mobile")) {
			if (!mobile.matches("1\\d{10}")) {
				return "-1|手机号格式错误";
			} else if (!codeSent(mobile, r)) {
				return "-1|验证码错误";
			} else if (taken(mobile)) {
				return "0";
			}
			String password = String.format("%06d", random.nextInt(1000000));
			Account a = newAccount(mobile, md5(password));
			a.mobile = mobile;
			return a.userId + "|" + mobile + "|" + logIn(a) + "|" + a.password;
		}
		if (name.isEmpty() || r.get("PPassword").isEmpty()) {
			return "-1|注册信息不完整";
		} else if (taken(name)) {
			return "0";
		}
		Account a = newAccount(name, r.get("PPassword"));
		return a.userId + "|" + name + "|" + logIn(a);
	}

	private String login(Req r) {
		String who = r.get("PUserName");
		Account a = byName(who);
		if (a == null) {
			a = who.isEmpty() ? null : byMobile(who);
		}
		if (a == null) {
			return "-1";
		} else if (a.password == null || !a.password.equalsIgnoreCase(r.get("PPassword"))) {
			return "0";
		}
		String token = logIn(a);
		return String.join("|", String.valueOf(a.userId), a.userName, token, a.qq, a.email, a.mobile,
				a.realName, a.idNum, a.quesType);
	}

	/** TypeCode 1: register by mobile, 2: bind a mobile, 3: recover a password. */
	private String sendMsg(Req r) {
		String mobile = r.get("Mobile"), type = r.get("TypeCode");
		if (!mobile.matches("1\\d{10}")) {
			return "-1|手机号格式错误";
		} else if (type.equals("1") && taken(mobile)) {
			return "-1|该手机号已注册";
		} else if (type.equals("2") && byMobile(mobile) != null) {
			return "-1|该手机号已被绑定";
		} else if (type.equals("3")) {
			Account a = byName(r.get("PUserName"));
			if (a == null) {
				return "-1|用户不存在";
			} else if (!mobile.equals(a.mobile)) {
				return "-1|该手机号不是此账号绑定的手机号";
			}
		} else if (!type.equals("1") && !type.equals("2")) {
			return "-1|短信类型错误";
		}
		smsCodes.put(mobile, String.format("%06d", random.nextInt(1000000)));
		return "1|验证码已发送";
	}

	private String bindUser(Req r) {
		Account a = accounts.get(r.num("PUserID", 0));
		String name = r.get("PUserName");
		if (a == null) {
			return "-1|用户不存在";
		} else if (a.userName != null) {
			return "-1|该账号已绑定";
		} else if (name.isEmpty() || r.get("PWD").isEmpty()) {
			return "-1|注册信息不完整";
		} else if (taken(name)) {
			return "0";
		}
		a.userName = name;
		a.password = r.get("PWD");
		return a.userId + "|" + name + "|" + logIn(a);
	}

	/** Two forms: PUserID+PUserName+OPWD+PWD, or PUserName+Mobile+Code+PWD. */
	private String updatePwd(Req r) {
		if (r.q.containsKey("OPWD")) {
			return withUser(r, a -> a.password != null && a.password.equalsIgnoreCase(r.get("OPWD"))
					? setPassword(a, r.get("PWD")) : "-1|原密码错误");
		}
		Account a = byName(r.get("PUserName"));
		String mobile = r.get("Mobile");
		if (a == null) {
			return "-1|用户不存在";
		} else if (mobile.isEmpty() || !mobile.equals(a.mobile)) {
			return "-1|手机号与账号不符";
		} else if (!codeSent(mobile, r)) {
			return "-1|验证码错误";
		}
		return setPassword(a, r.get("PWD"));
	}

	/** The request's Code is the one last texted to the mobile (the reply to SendMsg never holds it). */
	private boolean codeSent(String mobile, Req r) {
		return !r.get("Code").isEmpty() && r.get("Code").equals(smsCodes.get(mobile));
	}

	private String setPassword(Account a, String md5) {
		if (md5.isEmpty()) {
			return "-1|新密码不能为空";
		}
		a.password = md5;
		return "0";
	}

	// ---- payment ----

	private void routesPay() {
		api.put("PayOrder", r -> withUser(r, a -> {
			float money = r.amount("Money");
			if (money <= 0) {
				return "-1|金额错误";
			}
			return "0|" + newOrder(a, (int) r.num("PayType", 0), money, r.get("OutOrderNo")).orderNo;
		}));
		api.put("PayByWX", r -> {
			Order o = orders.get(r.get("OrderNo"));
			if (o == null) {
				return "-1|订单不存在";
			} else if (o.paid) {
				return "-1|订单已支付";
			} else if (r.num("Money", -1) != Math.round(o.money * 100)) {
				return "-1|金额与订单不符";
			}
			o.token = token();
			return "1|" + o.token;
		});
		api.put("GetUserWealth", r -> withUser(r, a -> "0|" + a.money + "|" + a.coins));
		api.put("PayByAYLB", r -> withUser(r, a -> {
			float money = r.amount("Money");
			if (money <= 0) {
				return "-1|金额错误";
			} else if (a.coins + a.money < money) {
				return "-1|余额不足";
			}
			float fromCoins = Math.min(a.coins, money);
			a.coins -= fromCoins;
			a.money -= money - fromCoins;
			Order o = newOrder(a, (int) r.num("PayType", 7), money, r.get("OutOrderNo"));
			o.paid = true;
			return "0|" + o.orderNo;
		}));
		api.put("GetPayDisCount", r -> "0|" + cardRatio);
		api.put("CardVerifyRule", r -> {
			List<Json> list = new ArrayList<>();
			for (CardRule c : cardRules.values()) {
				list.add(obj("ID", c.id, "Name", c.name, "FrpID", c.frpId, "CardValue", c.values,
						"CardNoType", "Int", "CardNoMinLen", c.noLen, "CardNoMaxLen", c.noLen,
						"CardPwdType", "Int", "CardPwdMinLen", c.pwdLen, "CardPwdMaxLen", c.pwdLen,
						"CardInfo", c.info + "：卡号" + c.noLen + "位数字，密码" + c.pwdLen + "位数字"));
			}
			return obj("CardRuleList", arr(list));
		});
		api.put("CardPayToAccount", r -> withUser(r, a -> {
			CardRule c = cardRules.get((int) r.num("PayType", 0));
			String no = r.get("CardNo"), pwd = r.get("CardPWD");
			if (c == null) {
				return "-1|不支持的充值卡类型";
			} else if (!r.get("FrpID").isEmpty() && !r.get("FrpID").equals(c.frpId)) {
				return "-1|充值卡类型不符";
			} else if (!no.matches("\\d{" + c.noLen + "}")) {
				return "-1|卡号格式错误";
			} else if (!pwd.matches("\\d{" + c.pwdLen + "}")) {
				return "-1|卡密码格式错误";
			} else if (!Arrays.asList(c.values.split(",")).contains(r.get("CardAmt"))) {
				return "-1|充值卡面值错误";
			}
			return "0|" + newOrder(a, c.id, r.amount("CardAmt"), "").orderNo;
		}));
		for (String q : List.of("AliQueryOrder", "YeeQueryOrder", "WXQueryOrder",
				"CardQueryOrderToAccount", "CardQueryOrder")) {
			api.put(q, r -> {
				Order o = orders.get(r.get("OrderNo"));
				return o == null ? "-1|订单不存在" : o.paid ? "1|" + o.orderNo : "0|未支付";
			});
		}
		for (String bank : List.of("BankInfo", "CreditPay", "DebitPay", "SendCode", "PaySuccess", "CardPay")) {
			api.put(bank, r -> "-1|银行卡支付暂不可用");
		}
	}

	private Order newOrder(Account a, int payType, float money, String outOrderNo) {
		Order o = new Order();
		o.orderNo = String.format("P%08d", ++nextOrder);
		o.userId = a.userId;
		o.payType = payType;
		o.money = money;
		o.outOrderNo = outOrderNo;
		orders.put(o.orderNo, o);
		lastOrderNo = o.orderNo;
		return o;
	}

	// ---- box (gifts, messages, games, service) ----

	private void routesBox() {
		Function<Req, Object> giftList = r -> {
			// newest first, as the messages
			List<Json> list = new ArrayList<>();
			for (int i = gifts.size() - 1; i >= 0; i--) {
				Gift g = gifts.get(i);
				list.add(obj("ID", g.id, "Name", g.name, "Info", g.info, "Remain",
						g.codes.size() - g.given.size()));
			}
			return page("GiftList", list, r);
		};
		Function<Req, Object> receive = r -> withBoxUser(r, a -> {
			long id = r.num(r.q.containsKey("Gift_ID") ? "Gift_ID" : "ID", 0);
			Gift g = gifts.stream().filter(x -> x.id == id).findFirst().orElse(null);
			if (g == null) {
				return fail("礼包不存在");
			} else if (g.given.containsKey(a.userId)) {
				return fail("您已领取过该礼包");
			} else if (g.given.size() >= g.codes.size()) {
				return fail("礼包已领完");
			}
			String code = g.codes.get(g.given.size());
			g.given.put(a.userId, code);
			return obj("Status", 1, "Code", code);
		});
		Function<Req, Object> userGifts = r -> withBoxUser(r, a -> {
			List<Json> list = new ArrayList<>();
			for (Gift g : gifts) {
				if (g.given.containsKey(a.userId)) {
					list.add(obj("ID", g.id, "Name", g.name, "Code", g.given.get(a.userId)));
				}
			}
			return page("UserGiftList", list, r);
		});
		Function<Req, Object> gameList = r -> {
			List<Json> list = new ArrayList<>();
			for (int i = games.size() - 1; i >= 0; i--) {
				Game g = games.get(i);
				list.add(obj("ID", g.id, "Name", g.name, "Info", g.info, "DownUrl", g.downUrl));
			}
			return page("GameList", list, r);
		};
		Function<Req, Object> service = r -> obj("Status", 1, "QQ", serviceQQ, "Tel", serviceTel, "Info", serviceInfo);
		// Type is the message category the SDK asks for; every message of the user is listed.
		Function<Req, Object> msgList = r -> withBoxUser(r, a -> {
			List<Json> list = new ArrayList<>();
			for (int i = messages.size() - 1; i >= 0; i--) {
				Message m = messages.get(i);
				if (m.userId == a.userId) {
					list.add(obj("ID", m.id, "Info", m.info, "AddDateTime", m.time, "Type",
							readMessages.contains(m.id) ? 1 : 0));
				}
			}
			return page("UserSysMsgList", list, r);
		});
		Function<Req, Object> msgDetail = r -> withBoxUser(r, a -> {
			for (Message m : messages) {
				if (m.id == r.num("ID", 0) && m.userId == a.userId) {
					readMessages.add(m.id);
					return obj("Status", 1, "Info", m.info);
				}
			}
			return fail("消息不存在");
		});
		boxGet.put("Game/GiftList", giftList);
		boxGet.put("Game/ReceiveGift", receive);
		boxGet.put("User/UserGiftList", userGifts);
		boxGet.put("Game/GameList", gameList);
		boxGet.put("OtherInfo/MyService", service);
		boxGet.put("User/SysMsgList", msgList);
		boxGet.put("User/UserSysMsgDetail", msgDetail);
		boxPost.put("User/SysMsgList", msgList);
		boxPost.put("User/SysMsgDetail", msgDetail);
		boxPost.put("User/GiftList", userGifts);
		boxPost.put("Game/GiftList", giftList);
		boxPost.put("Game/ReceiveGift", receive);
		boxPost.put("Game/GameList", gameList);
		boxPost.put("OtherInfo/MyService", service);
	}

	/** Lists are paged, 10 a page unless Page_Size says otherwise. */
	private static Json page(String listName, List<Json> items, Req r) {
		int size = (int) r.num("Page_Size", 10);
		size = size < 1 ? 10 : size;
		long index = Math.max(1, r.num("Page_Index", 1));
		int from = (int) Math.min(items.size(), (index - 1) * size);
		int to = Math.min(items.size(), from + size);
		return obj("Status", 1, "Total_Page", Math.max(1, (items.size() + size - 1) / size), listName,
				arr(items.subList(from, to)));
	}

	private static Json fail(String msg) {
		return obj("Status", 0, "Msg", msg);
	}

	// ---- accounts ----

	/** Runs the action on the account PUserID names (PUserName, when sent, must be its name or bound phone). */
	private String withUser(Req r, Function<Account, Object> action) {
		Account a = accounts.get(r.num("PUserID", 0));
		if (a == null) {
			return "-1|用户不存在";
		} else if (r.q.containsKey("PUserName") && a.userName != null
				&& !a.userName.equals(r.get("PUserName")) && a != byMobile(r.get("PUserName"))) {
			return "-1|用户名与用户ID不符";
		}
		return action.apply(a).toString();
	}

	/** Box calls carry User_ID and BoxToken, the user's login token. */
	private Object withBoxUser(Req r, Function<Account, Object> action) {
		Account a = accounts.get(r.num("User_ID", 0));
		if (a == null || a.token == null || !a.token.equals(r.get("BoxToken"))) {
			return fail("登录已失效，请重新登录");
		}
		return action.apply(a);
	}

	private Account newAccount(String name, String md5) {
		while (accounts.containsKey(nextUserId)) {
			nextUserId++;
		}
		Account a = new Account();
		a.userId = nextUserId++;
		a.userName = name;
		a.password = md5;
		accounts.put(a.userId, a);
		return a;
	}

	private String logIn(Account a) {
		a.token = token();
		a.loggedIn = true;
		return a.token;
	}

	private Account byName(String name) {
		for (Account a : accounts.values()) {
			if (name != null && name.equals(a.userName)) {
				return a;
			}
		}
		return null;
	}

	private Account byMobile(String mobile) {
		for (Account a : accounts.values()) {
			if (!mobile.isEmpty() && mobile.equals(a.mobile)) {
				return a;
			}
		}
		return null;
	}

	/** A name is taken when it is an account's name or a bound mobile (both log in). */
	private boolean taken(String name) {
		return byName(name) != null || byMobile(name) != null;
	}

	private String token() {
		byte[] b = new byte[16];
		random.nextBytes(b);
		return hex(b);
	}

	/** The SDK sends an unset field as the text "null". */
	private static String given(String v) {
		return v.equals("null") ? "" : v;
	}

	// ---- query, sign, crypto ----

	/** The pairs of a raw query, form body or box parameter text: keys decoded, values as sent. */
	private static List<String[]> pairs(String raw) {
		List<String[]> list = new ArrayList<>();
		for (String part : raw == null ? new String[0] : raw.split("&")) {
			int eq = part.indexOf('=');
			if (!part.isEmpty()) {
				list.add(eq < 0 ? new String[] { decode(part), "" }
						: new String[] { decode(part.substring(0, eq)), part.substring(eq + 1) });
			}
		}
		return list;
	}

	private static Map<String, String> decodeAll(List<String[]> pairs) {
		Map<String, String> q = new LinkedHashMap<>();
		for (String[] p : pairs) {
			q.put(p[0], decode(p[1]));
		}
		return q;
	}

	/**
	 * @return the parameters (without Sign) in query order, valued as they were signed (the SDK
	 *         URL-encodes each value), or null when Sign is not md5(the values in order + key).
	 */
	private static Map<String, String> verify(List<String[]> pairs, String key) {
		Map<String, String> q = new LinkedHashMap<>();
		StringBuilder signed = new StringBuilder();
		String sign = null;
		for (String[] p : pairs) {
			if (p[0].equals("Sign")) {
				sign = p[1];
			} else {
				String v = decode(p[1]);
				q.put(p[0], v);
				signed.append(v);
			}
		}
		return sign != null && sign.equalsIgnoreCase(md5(signed + key)) ? q : null;
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
			return s;
		}
	}

	private static String enc(String s) {
		return java.net.URLEncoder.encode(s, StandardCharsets.UTF_8);
	}

	public static String md5(String text) {
		try {
			return hex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static String hex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}

	/** AES/CBC/PKCS5Padding with EN_KEY/EN_IV; Base64 text out, Base64 text in. null on bad input. */
	private static String aes(int mode, String text) {
		if (text == null) {
			return null;
		}
		try {
			Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
			c.init(mode, new SecretKeySpec(EN_KEY.getBytes(StandardCharsets.UTF_8), "AES"),
					new IvParameterSpec(EN_IV.getBytes(StandardCharsets.UTF_8)));
			if (mode == Cipher.ENCRYPT_MODE) {
				return Base64.getEncoder().encodeToString(c.doFinal(text.getBytes(StandardCharsets.UTF_8)));
			}
			return new String(c.doFinal(Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return null;
		}
	}

	private static String readBody(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		return out.toString(StandardCharsets.UTF_8);
	}

	// ---- reply bodies ----

	private static Reply text(int status, String body) {
		return new Reply(status, "text/plain; charset=UTF-8", body.getBytes(StandardCharsets.UTF_8));
	}

	private static Reply html(String title, String body) {
		String page = "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>" + esc(title)
				+ "</title></head><body><h3>" + esc(title) + "</h3>" + body + "</body></html>";
		return new Reply(200, "text/html; charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** A JSON object from alternating keys and values: strings quoted, Json and numbers as they are. */
	private static Json obj(Object... kv) {
		StringBuilder sb = new StringBuilder("{");
		for (int i = 0; i < kv.length; i += 2) {
			Object v = kv[i + 1];
			sb.append(i == 0 ? "" : ",").append(quote((String) kv[i])).append(':')
					.append(v instanceof String ? quote((String) v) : v == null ? "null" : v.toString());
		}
		return new Json(sb.append('}').toString());
	}

	private static Json arr(List<Json> items) {
		StringBuilder sb = new StringBuilder("[");
		for (Json j : items) {
			sb.append(sb.length() > 1 ? "," : "").append(j.text);
		}
		return new Json(sb.append(']').toString());
	}

	/** A JSON string; '|' is escaped too, so JSON inside a '|'-separated reply stays one field. */
	static String quote(String s) {
		StringBuilder sb = new StringBuilder("\"");
		for (char c : s.toCharArray()) {
			int named = "\"\\\n\r\t".indexOf(c);
			if (named >= 0) {
				sb.append('\\').append("\"\\nrt".charAt(named));
			} else {
				sb.append(c < 0x20 || c == '|' ? String.format("\\u%04x", (int) c) : String.valueOf(c));
			}
		}
		return sb.append('"').toString();
	}

	/** A small valid zip standing in for the game's APK. */
	private static byte[] fakeApk() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(out)) {
			zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
			zip.write("stand-in game package".getBytes(StandardCharsets.UTF_8));
			zip.closeEntry();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return out.toByteArray();
	}

	private Order orderOrThrow(String orderNo) {
		Order o = orders.get(orderNo);
		if (o == null) {
			throw new IllegalArgumentException("no order " + orderNo);
		}
		return o;
	}
}
