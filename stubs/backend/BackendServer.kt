// Stands in for the app's REST backend, which can't be had: a small HTTP server on this machine's
// loopback that serves the 25 endpoints of app.api.ApiService with the shapes that the DTOs in
// co.evvora.data.dto read and write. It checks the HMAC header (as app.api.request.RequestSigner
// computes it) and the ACCESS-TOKEN that POST account registered, keeps its state in memory, and
// reads its catalogue from seed.json beside this file. Settings: STYLEE_API_HOST, STYLEE_API_KEY.
package backend

import com.squareup.moshi.Moshi
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URI
import java.net.URLDecoder
import java.util.Base64
import java.util.concurrent.Executors
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import javax.imageio.ImageIO
import kotlin.concurrent.thread

typealias Json = Map<String, Any?>

/** An HTTP error answer: the client's Retrofit turns it into an HttpException. */
class Fail(val code: Int, message: String) : Exception(message)

class Account(val id: Long, val invitationCode: String, val reference: String?) {
    /** The user fields as UserResponseDto names them: first_name, last_name, birthdate, phone, email, paypal_id... */
    val profile = HashMap<String, Any?>()
    var referrerId: Long? = null
    val wishes = LinkedHashMap<Long, Long>()      // product id -> wish date (epoch s)
    val likes = HashMap<Long, Int>()              // post id -> awesomeness 1..3
    val follows = LinkedHashSet<Long>()           // influencer ids
    val looks = ArrayList<Json>()                 // UserPostResponseDto shapes
    val transactions = ArrayList<Json>()          // TransactionResponseDto shapes
}

class BackendServer(host: String, private val key: String, seedFile: File) {
    private val base = URI(host)
    private val origin = "${base.scheme}://${base.host}" + (if (base.port == -1) "" else ":${base.port}")
    private val prefix = base.path.ifEmpty { "/" }
    private val json = Moshi.Builder().build().adapter(Any::class.java)
    @Suppress("UNCHECKED_CAST")
    private val seed = normalize(json.fromJson(seedFile.readText())) as Json
    private val settings = seed["settings"] as Json
    private val pageSize = settings.int("page_size")
    private fun table(name: String) = seed.list(name).associateBy { it.long("id") }
    private val products = table("products")
    private val posts = seed.list("posts")
    private val vendors = table("vendors")
    private val influencers = table("influencers")

    private val accounts = LinkedHashMap<Long, Account>()
    private val tokens = HashMap<String, Long>()           // access token -> account id
    val pushTokens = HashMap<String, Long?>()              // push token -> account id, null when signed out
    private var nextId = 1L
    private var server: HttpServer? = null

    /** Binds the loopback port of the host setting; the server's threads don't keep a JVM alive. */
    fun start(): BackendServer {
        val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), base.port), 0)
        http.executor = Executors.newCachedThreadPool { r -> Thread(r).apply { isDaemon = true } }
        http.createContext(prefix) { ex -> respond(ex) }
        thread(isDaemon = true) { http.start() }.join()
        server = http
        return this
    }

    fun stop() = server?.stop(0)

    private fun respond(ex: HttpExchange) {
        var code: Int
        var bytes: ByteArray
        var type = "application/json"
        try {
            val path = ex.requestURI.rawPath.removePrefix(prefix)
            if (ex.requestMethod == "GET" && path.startsWith("img/")) {
                code = 200; bytes = picture(path); type = "image/png"
            } else {
                val body = ex.requestBody.readBytes().toString(Charsets.UTF_8)
                if (!signed(ex, body)) throw Fail(403, "bad HMAC")
                val query = ex.requestURI.rawQuery?.split("&")?.associate {
                    URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("=", ""), "UTF-8")
                } ?: emptyMap()
                val answer = synchronized(this) {
                    route(ex.requestMethod, path, query, body.ifEmpty { null }?.let { normalize(json.fromJson(it)) } as Json?,
                            ex.requestHeaders.getFirst("ACCESS-TOKEN")?.let { tokens[it] }?.let { accounts[it] })
                }
                code = answer.first
                bytes = answer.second?.let { json.toJson(it).toByteArray() } ?: ByteArray(0)
            }
        } catch (e: Exception) {
            code = (e as? Fail)?.code ?: 400
            bytes = json.toJson(mapOf("error" to e.message)).toByteArray()
        }
        ex.responseHeaders.add("Content-Type", type)
        ex.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    /**
     * RequestSigner: hex(HMAC-SHA256(key, Base64(url + key + platform + gaid + decoded query + body))),
     * over the URL as the client built it.
     */
    private fun signed(ex: HttpExchange, body: String): Boolean {
        val uri = ex.requestURI
        val url = origin + uri.rawPath + (uri.rawQuery?.let { "?$it" } ?: "")
        val query = uri.rawQuery?.let { URLDecoder.decode(it, "UTF-8") } ?: ""
        val h = ex.requestHeaders
        val message = url + key + h.getFirst("PLATFORM").orEmpty() + h.getFirst("GAID").orEmpty() + query + body
        val mac = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(key.toByteArray(), "HmacSHA256")) }
        val sig = mac.doFinal(Base64.getEncoder().encode(message.toByteArray())).joinToString("") { "%02x".format(it) }
        return sig == h.getFirst("HMAC")
    }

    private fun route(method: String, path: String, q: Map<String, String>, body: Json?, account: Account?): Pair<Int, Any?> {
        // Browsing works signed out; everything about the user needs a registered ACCESS-TOKEN.
        val open = path in setOf("account", "attributes", "coupons", "products", "posts", "search", "insta", "pushtoken")
        val a = if (open) account else account ?: throw Fail(401, "unknown ACCESS-TOKEN")
        val now = System.currentTimeMillis() / 1000
        return when ("$method $path") {
            "POST account" -> 200 to user(connect(body!!))
            "GET attributes" -> 200 to listOf("styles", "colors", "types", "brands", "vendors", "trends", "influencers", "type_categories")
                    .associateWith { seed.list(it) }
            "GET coupons" -> 200 to seed.list("coupons").filter { it.long("end_date") > now }.groupBy { it.long("vendor_id") }
                    .map { (id, coupons) -> vendors.getValue(id).let { v -> mapOf("vendor_id" to id, "vendor_name" to v["label"],
                            "vendor_url" to v["url"], "picture_url" to v["image_url"], "coupons" to coupons) } }
            // Similar products of each product of the post, or of one product, tied to it by post_product_id.
            "GET products" -> 200 to (q["post_id"]?.toLong()?.let { id ->
                (post(id) ?: throw Fail(404, "no post $id")).longs("products").flatMap { p -> similar(p).map { product(it, id, p) } }
            } ?: q.getValue("product_id").toLong().let { p -> similar(p).map { product(it, null, p) } })
            "GET posts" -> q["id"]?.let { id -> 200 to (post(id.toLong())?.let(::postDto) ?: throw Fail(404, "no post $id")) }
                    ?: page(posts.filter { p -> q["style"].let { it == null || it == "0" || p.long("style_id") == it.toLong() } &&
                            q["tag"].let { it == null || it in p.values<String>("tags") } }.map(::postDto), q.getValue("page").toInt())
            "POST search" -> page(posts.filter { matches(it, body!!) }.map(::postDto), body!!.int("page"))
            "POST insta" -> 200 to instagram(body!!.string("url")).filterKeys { it != "products" }
            "POST pushtoken" -> { pushTokens[body!!.string("push_token")] = a?.id; 204 to null }
            "GET user" -> 200 to user(a!!)
            "POST user" -> 200 to user(update(a!!, body!!))
            "DELETE user" -> { accounts.remove(a!!.id); tokens.values.removeAll { it == a.id }
                pushTokens.replaceAll { _, id -> id.takeIf { it != a.id } }; 200 to mapOf("id" to a.id) }
            "GET referrer" -> 200 to accounts.values.filter { it.referrerId == a!!.id }.map(::friend)
            "GET transactions" -> page(a!!.transactions.sortedByDescending { it.long("date") }, q.getValue("page").toInt())
            "POST payout" -> { payout(a!!, now); 204 to null }
            "GET likes" -> 200 to a!!.likes.map { (post, level) -> mapOf("id_post" to post, "awesomeness" to level) }
            "POST likes" -> { val level = body!!.int("awesomeness")
                if (post(body.long("id_post")) == null || level !in 1..3) throw Fail(404, "no post or level")
                a!!.likes[body.long("id_post")] = level; 204 to null }
            "POST influencers" -> { a!!.follows += influencers[body!!.long("id")]?.long("id") ?: throw Fail(404, "no influencer"); 204 to null }
            "DELETE influencers" -> { a!!.follows -= q.getValue("id").toLong(); 204 to null }
            "GET wishlist" -> 200 to a!!.wishes.map { (id, date) -> product(id, null, null) + ("wish_date" to date) }
            "POST wishlist" -> { a!!.wishes[products[body!!.long("id")]?.long("id") ?: throw Fail(404, "no product")] = now; 204 to null }
            "DELETE wishlist" -> { a!!.wishes -= q.getValue("id").toLong(); 204 to null }
            "POST looks" -> { a!!.looks += look(body!!, nextId++); 204 to null }
            "GET looks" -> 200 to a!!.looks.reversed()
            else -> throw Fail(404, "no endpoint $method $path")
        }
    }

    /** Pages as the client's pagination wrapping reads them: a plain array, 206 while more pages follow. */
    private fun page(items: List<Any?>, page: Int) =
            (if (items.size > (page + 1) * pageSize) 206 else 200) to items.drop(page * pageSize).take(pageSize)

    /** Registers the Firebase ID token for the account of that reference (e-mail), or for a new account. */
    private fun connect(body: Json): Account {
        val token = body["access_token"] as String?
        if (token.isNullOrBlank()) throw Fail(401, "no access_token")
        val mail = (body["reference"] as String?)?.takeIf { it.isNotBlank() }
        val a = accounts.values.firstOrNull { mail != null && it.reference == mail } ?: (nextId++).let { id ->
            Account(id, "FR" + id.toString(36).uppercase().padStart(5, '0'), mail).apply {
                profile["email"] = mail
                profile["picture_url"] = settings["user_picture_url"]
                seed.list("purchases").filter { mail != null && it["email"] == mail }.forEach { p ->
                    transactions += mapOf("id" to nextId++, "date" to p["date"], "amount" to p["amount"], "status" to p["status"],
                            "vendor_name" to vendors[products.getValue(p.long("product_id")).long("vendor_id")]?.get("label"),
                            "product_name" to products.getValue(p.long("product_id"))["name"],
                            "image_url" to products.getValue(p.long("product_id"))["image_url"])
                }
                accounts[id] = this
            }
        }
        tokens[token] = a.id
        return a
    }

    /** POST user sends the whole profile (nulls left out); a referrer code links the account once. */
    private fun update(a: Account, body: Json): Account {
        for (k in listOf("first_name", "last_name", "birthdate", "phone", "paypal_id")) a.profile[k] = body[k]
        a.profile["email"] = body["mail"]
        val code = body["referrer_code"] as String?
        if (!code.isNullOrBlank() && accounts[a.referrerId]?.invitationCode != code) {
            val referrer = accounts.values.firstOrNull { it.invitationCode == code && it !== a } ?: throw Fail(400, "unknown referrer code")
            if (a.referrerId != null) throw Fail(409, "referrer already set")
            a.referrerId = referrer.id
        }
        return a
    }

    /** Wallet: validated cashback, less the payouts that didn't fail. */
    private fun balance(a: Account) = a.transactions.filter { it.int("status") == 1 || it.double("amount") < 0 && it.int("status") != 2 }
            .sumOf { it.double("amount") }

    private fun payout(a: Account, now: Long) {
        val amount = balance(a)
        if (amount < settings.double("min_wallet_balance_for_payout")) throw Fail(409, "wallet below the payout minimum")
        if ((a.profile["paypal_id"] as String?).isNullOrBlank()) throw Fail(409, "no paypal_id")
        a.transactions += mapOf("id" to nextId++, "date" to now, "amount" to -amount, "status" to 0)
    }

    private fun user(a: Account): Json = a.profile + mapOf("id" to a.id, "referrer_invitation_code" to a.invitationCode,
            "referrer" to accounts[a.referrerId]?.let(::friend), "wallet_balance" to balance(a)) +
            listOf("min_wallet_balance_for_payout", "signup_bonus", "referrer_bonus", "friend_bonus").associateWith { settings[it] }

    private fun friend(a: Account): Json = mapOf("id" to a.id, "first_name" to a.profile["first_name"], "last_name" to a.profile["last_name"],
            "referrer_code" to a.invitationCode, "picture_url" to a.profile["picture_url"])

    private fun post(id: Long) = posts.firstOrNull { it.long("id") == id }

    /** Like counts are the seed's plus the accounts' likes. */
    private fun postDto(p: Json): Json {
        val id = p.long("id")
        val counts = (1..3).map { level -> p.int("likes_${level}_count") + accounts.values.count { it.likes[id] == level } }
        return p + mapOf("influencer" to (p["influencer_id"] as Long?)?.let { influencers[it] }, "likes" to counts.sum(),
                "likes_1_count" to counts[0], "likes_2_count" to counts[1], "likes_3_count" to counts[2],
                "products" to p.longs("products").map { product(it, id, null) })
    }

    private fun product(id: Long, postId: Long?, postProductId: Long?): Json = products.getValue(id).let { p ->
        p + mapOf("vendor_name" to vendors[p.long("vendor_id")]?.get("label"), "id_post" to postId, "post_product_id" to postProductId)
    }

    private fun similar(productId: Long) = products[productId]?.longs("similar") ?: throw Fail(404, "no product $productId")

    private fun matches(p: Json, s: Json): Boolean {
        fun any(key: String, values: List<Any?>) = s.values<Any?>(key).let { it.isEmpty() || values.any(it::contains) }
        val items = p.longs("products").map { products.getValue(it) }
        return any("styles", listOf(p["style_id"])) && any("influencers", listOf(p["influencer_id"])) && any("tags", p.values<String>("tags")) &&
                any("colors", items.map { it["color_id"] }) && any("types", items.map { it["type_id"] }) &&
                any("brands", items.map { it["brand_id"] }) && any("vendors", items.map { it["vendor_id"] })
    }

    private fun instagram(url: String) = seed.list("instagram").firstOrNull { it["url"] == url } ?: throw Fail(404, "unknown post $url")

    /** A look keeps the products that the seed knows for its Instagram post; status 1 once some are found. */
    private fun look(body: Json, id: Long): Json {
        val name = body.string("instagram_user_name")
        val found = seed.list("instagram").firstOrNull { it["url"] == body["url"] }?.longs("products").orEmpty()
        return mapOf("id" to id, "picture_url" to body["picture_url"], "description" to body["description"],
                "influencer" to (influencers.values.firstOrNull { it["user_name"] == name } ?: mapOf("id" to 0L, "user_name" to name,
                        "profile_url" to "https://www.instagram.com/$name/", "picture_url" to body["instagram_user_picture_url"])),
                "tags" to Regex("#(\\w+)").findAll(body.string("description")).map { it.groupValues[1] }.toList(),
                "status" to if (found.isEmpty()) 0 else 1, "products" to found.map { product(it, id, null) })
    }

    /** A plain solid square, its colour taken from the name, for the img/ URLs of the seed. */
    private fun picture(name: String): ByteArray {
        val image = BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB)
        image.createGraphics().apply { color = Color.getHSBColor((name.hashCode() and 0xff) / 255f, 0.5f, 0.85f); fillRect(0, 0, 96, 96); dispose() }
        return ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
    }

    /** Whole JSON numbers become Long; "img/..." strings become URLs on this server. */
    private fun normalize(v: Any?): Any? = when (v) {
        is Map<*, *> -> v.entries.associate { it.key as String to normalize(it.value) }
        is List<*> -> v.map(::normalize)
        is Double -> if (v % 1.0 == 0.0 && !v.isInfinite()) v.toLong() else v
        is String -> if (v.startsWith("img/")) origin + prefix + v else v
        else -> v
    }
}

@Suppress("UNCHECKED_CAST")
private fun <T> Json.values(key: String) = (this[key] as List<T>?).orEmpty()
private fun Json.list(key: String) = values<Json>(key)
private fun Json.longs(key: String) = values<Number>(key).map { it.toLong() }
private fun Json.long(key: String) = (this[key] as Number?)?.toLong() ?: throw Fail(400, "no $key")
private fun Json.int(key: String) = long(key).toInt()
private fun Json.double(key: String) = (this[key] as Number).toDouble()
private fun Json.string(key: String) = this[key] as String? ?: throw Fail(400, "no $key")

/** Runs the stand-in on its own until the process ends (see README). */
fun main() {
    val host = System.getenv("STYLEE_API_HOST") ?: error("set STYLEE_API_HOST, e.g. http://127.0.0.1:18080/")
    val key = System.getenv("STYLEE_API_KEY") ?: error("set STYLEE_API_KEY")
    BackendServer(host, key, File(System.getProperty("stylee.backend.seed", "stubs/backend/seed.json"))).start()
    println("backend stand-in listening on $host")
    Thread.currentThread().join()
}
