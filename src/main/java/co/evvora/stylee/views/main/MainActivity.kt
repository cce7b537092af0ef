/*
 * Hosts the app's five main tabs as fragments that share one container, and switches tabs by
 * showing one fragment and hiding the other four. Neither the bottom navigation bar nor an
 * incoming deep link touches fragments directly. Each asks the view model for a tab, and the
 * observer on the view model's state runs the show/hide transaction. Some links also load a post
 * on a background coroutine and then open a detail screen on the main thread. Each creation also
 * asks the update manager for update info and may start an immediate or a flexible in-app update.
 */
package co.evvora.stylee.views.main

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import co.evvora.stylee.App
import co.evvora.stylee.R
import co.evvora.stylee.base.BaseActivity
import co.evvora.stylee.openInviteFriends
import co.evvora.stylee.openProduct
import co.evvora.stylee.openTransactions
import co.evvora.stylee.openUserPostProducts
import co.evvora.stylee.views.main.coupons.CouponsFragment
import co.evvora.stylee.views.main.posts.PostsFragment
import co.evvora.stylee.views.main.search.SearchFragment
import co.evvora.stylee.views.main.wallet.WalletFragment
import co.evvora.stylee.views.main.wishlisttabs.WishlistFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MainActivity : BaseActivity() {

    /**
     * Built on first use, which is in onCreate. ViewModelProvider keeps the same view model across
     * recreation, so the selected tab survives a rotation.
     */
    private val viewModel by lazy {
        ViewModelProvider(
            this,
            MainViewModelFactory()
        ).get(MainViewModel::class.java)
    }
    private val appUpdateManager = App.components.appUpdateManager
    /**
     * New fragment instances are made for each activity instance. The show/hide methods always
     * refer to these fields, so they have to be the ones initFragments adds.
     */
    private val postsFragment = PostsFragment.newInstance()
    private val searchFragment = SearchFragment.newInstance()
    private val couponsFragment = CouponsFragment.newInstance()
    private val wishlistFragment = WishlistFragment.newInstance()
    private val walletFragment = WalletFragment.newInstance()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // A LiveData observer bound to this activity only fires once it is started. The
        // transactions for the first tab therefore run after initFragments has queued the adds
        // below, even though the observer is registered first.
        viewModel.state.observe(this, { viewState ->
            when (viewState) {
                is MainViewModel.ViewState.Posts -> showPostsFragment()
                MainViewModel.ViewState.Search -> showSearchFragment()
                MainViewModel.ViewState.Coupons -> showCouponsFragment()
                is MainViewModel.ViewState.Wishlist -> showWishlistFragment(viewState.displayLooks)
                MainViewModel.ViewState.Wallet -> showWalletFragment()
            }
        })

        // Any item id other than the four listed falls through to Posts.
        findViewById<BottomNavigationView>(R.id.bottomNavigationView).setOnNavigationItemSelectedListener { item ->
            when (item.itemId) {
                R.id.menu_search -> {
                    viewModel.showSearch()
                }
                R.id.menu_coupons -> {
                    viewModel.showCoupons()
                }
                R.id.menu_wishlist -> {
                    viewModel.showWishlist()
                }
                R.id.menu_wallet -> {
                    viewModel.showWallet()
                }
                else -> {
                    viewModel.showPosts()
                }
            }
            // Returning true lets the bar mark the tapped item as selected.
            true
        }

        initFragments()

        // A deep link picks the starting tab. Posts is the default only when the intent carries no
        // data URI. A recreated activity keeps its view model's tab and follows no link again.
        if (savedInstanceState == null) {
            val handledIntent = handleIntent(intent)
            // A link whose host matches no case in handleUri still counts as handled, so no tab is
            // requested here in that case.
            if (!handledIntent) viewModel.showPosts()
        }

        // Both calls run on every creation, including recreation after a configuration change.
        viewModel.initZendesk()
        requestAppUpdate()

        viewModel.saveInviteCodeIfNeeded()
    }

    /**
     * Removes whatever fragments the manager restored, then adds the five tabs in one transaction.
     * Every tab except Posts is hidden, so Posts is visible until the first state change runs a
     * show method.
     */
    private fun initFragments() {
        supportFragmentManager.fragments.forEach {
            // Each removal is committed as its own transaction, ahead of the add transaction
            // below.
            if (it != null) supportFragmentManager.beginTransaction().remove(it).commit()
        }

        val transaction = supportFragmentManager.beginTransaction()
        addPostsFragment(transaction)
        addSearchFragment(transaction)
        transaction.hide(searchFragment)
        addCouponsFragment(transaction)
        transaction.hide(couponsFragment)
        addWishlistFragment(transaction)
        transaction.hide(wishlistFragment)
        addWalletFragment(transaction)
        transaction.hide(walletFragment)
        transaction.commit()
    }

    /**
     * Adds the fragment only when the manager has no fragment tagged with the class's simple name.
     * The transaction is returned only so calls can be chained. The four helpers below follow the
     * same pattern.
     */
    private fun addCouponsFragment(transaction: FragmentTransaction): FragmentTransaction {
        return transaction.apply {
            if (supportFragmentManager.findFragmentByTag(CouponsFragment::class.java.simpleName) == null) {
                add(R.id.contentFrameLayout, couponsFragment)
            }
        }
    }

    private fun addPostsFragment(transaction: FragmentTransaction): FragmentTransaction {
        return transaction.apply {
            if (supportFragmentManager.findFragmentByTag(PostsFragment::class.java.simpleName) == null) {
                add(R.id.contentFrameLayout, postsFragment)
            }
        }
    }

    private fun addSearchFragment(transaction: FragmentTransaction): FragmentTransaction {
        return transaction.apply {
            if (supportFragmentManager.findFragmentByTag(SearchFragment::class.java.simpleName) == null) {
                add(R.id.contentFrameLayout, searchFragment)
            }
        }
    }

    private fun addWalletFragment(transaction: FragmentTransaction): FragmentTransaction {
        return transaction.apply {
            if (supportFragmentManager.findFragmentByTag(WalletFragment::class.java.simpleName) == null) {
                add(R.id.contentFrameLayout, walletFragment)
            }
        }
    }

    private fun addWishlistFragment(transaction: FragmentTransaction): FragmentTransaction {
        return transaction.apply {
            if (supportFragmentManager.findFragmentByTag(WishlistFragment::class.java.simpleName) == null) {
                add(R.id.contentFrameLayout, wishlistFragment)
            }
        }
    }

    /**
     * A link that arrives while the activity is alive goes straight to handleUri. The current tab
     * changes even if the host matches nothing.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    /**
     * Returns true whenever the intent has a data URI, whatever its host, and false for a null
     * intent or one with no data.
     */
    private fun handleIntent(intent: Intent?): Boolean {
        val uri = intent?.data
        return if (uri != null) {
            handleUri(uri)
            true
        } else {
            false
        }
    }

    /**
     * Each show method hides the other four tabs in the same transaction, so exactly one tab is
     * visible after it is applied.
     */
    private fun showPostsFragment() {
        supportFragmentManager.beginTransaction()
            .show(postsFragment)
            .hide(searchFragment)
            .hide(couponsFragment)
            .hide(wishlistFragment)
            .hide(walletFragment)
            .commit()
    }

    private fun showSearchFragment() {
        supportFragmentManager.beginTransaction()
            .hide(postsFragment)
            .show(searchFragment)
            .hide(couponsFragment)
            .hide(wishlistFragment)
            .hide(walletFragment)
            .commit()
    }

    private fun showCouponsFragment() {
        supportFragmentManager.beginTransaction()
            .hide(postsFragment)
            .hide(searchFragment)
            .show(couponsFragment)
            .hide(wishlistFragment)
            .hide(walletFragment)
            .commit()
    }

    private fun showWishlistFragment(displayLooks: Boolean) {
        supportFragmentManager.beginTransaction()
            .hide(postsFragment)
            .hide(searchFragment)
            .hide(couponsFragment)
            .show(wishlistFragment)
            .hide(walletFragment)
            .commit()

        // When displayLooks is false, the wishlist stays on whatever inner tab it last showed.
        if (displayLooks) {
            wishlistFragment.showLooksTab()
        }
    }

    private fun showWalletFragment() {
        supportFragmentManager.beginTransaction()
            .hide(postsFragment)
            .hide(searchFragment)
            .hide(couponsFragment)
            .hide(wishlistFragment)
            .show(walletFragment)
            .commit()
    }

    // Starts an immediate update when this build is below the minimum version,
    // otherwise a flexible update when the version has changed
    private fun requestAppUpdate() {
        // The listener runs asynchronously, after onCreate has returned, and only when the info
        // request succeeds.
        appUpdateManager.appUpdateInfo.addOnSuccessListener { appUpdateInfo ->
            try {
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                    // For example, a minimum version of 21 gives 20 < 21, so the update is
                    // immediate if that type is allowed. A minimum of 20 gives false and falls
                    // through to the flexible check.
                    val isImmediateUpdateRequired = 20 < viewModel.getMinAppVersion()
                            && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)

                    when {
                        isImmediateUpdateRequired -> appUpdateManager.startUpdateFlowForResult(
                            appUpdateInfo, AppUpdateType.IMMEDIATE,
                            this, 1000
                        )
                        // This branch is reached when the immediate update is not required or not
                        // allowed. If neither condition holds, nothing happens.
                        appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)
                                && viewModel.hasVersionChanged(20) -> {
                            appUpdateManager.startUpdateFlowForResult(
                                appUpdateInfo, AppUpdateType.FLEXIBLE, this, 1000
                            )
                            // The version is saved only after a flexible flow has started. The
                            // immediate path saves nothing.
                            viewModel.saveVersionCode(20)
                        }
                    }
                } else if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                    // If an in-app update is already running, resume the update.
                    appUpdateManager.startUpdateFlowForResult(
                        appUpdateInfo, AppUpdateType.IMMEDIATE,
                        this, 1000
                    )
                } else if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                    // This branch is reached only when the update availability is neither
                    // UPDATE_AVAILABLE nor an update in progress. It installs an update that has
                    // already been downloaded.
                    appUpdateManager.completeUpdate()
                }
            } catch (e: Exception) {
                // A failure to start an update flow is logged and ignored, so the activity keeps
                // running without an update.
                e.printStackTrace()
            }
        }
    }

    /**
     * Public, so code outside the activity can route a URI here too. The host is compared with
     * string resources, and an unknown host does nothing.
     */
    fun handleUri(uri: Uri) {
        when (uri.host) {
            getString(R.string.app_host_posts) -> {
                // The tab switches at once on the main thread. The post lookup runs afterwards on
                // a background dispatcher.
                viewModel.showPosts()
                lifecycleScope.launch(Dispatchers.Default) {
                    // A missing or non-numeric id ends the coroutine quietly. For example, "id=42"
                    // gives 42, while "id=abc" gives null and stops here.
                    val postId = uri.getQueryParameter("id")?.toLongOrNull() ?: return@launch
                    val post = viewModel.getPost(postId) ?: return@launch
                    // A post with no products leaves the user on the Posts tab. Otherwise the
                    // first product is opened as the selected one.
                    if (post.products.isNotEmpty()) {
                        // Opening a screen is UI work, so it switches back to the main thread. The
                        // coroutine belongs to lifecycleScope and is cancelled if the activity is
                        // destroyed first.
                        withContext(Dispatchers.Main) {
                            openProduct(post.id, post.products, post.products[0].id)
                        }
                    }
                }
            }
            getString(R.string.app_host_coupons) -> {
                viewModel.showCoupons()
            }
            getString(R.string.app_host_wallet) -> {
                viewModel.showWallet()
            }
            getString(R.string.app_host_transactions) -> {
                // The wallet tab is selected before the transactions screen opens, so that tab is
                // underneath when the screen closes.
                viewModel.showWallet()
                openTransactions()
            }
            getString(R.string.app_host_wishlist) -> {
                viewModel.showWishlist()
            }
            getString(R.string.app_host_looks) -> {
                // Unlike the plain wishlist link, this passes true, which belongs to the looks
                // variant of the wishlist request.
                viewModel.showWishlist(true)
                lifecycleScope.launch(Dispatchers.Default) {
                    // The id is parsed the same way as for posts. If the id is missing, or no user
                    // post is found for it, only the tab switch remains.
                    val userPostId = uri.getQueryParameter("id")?.toLongOrNull() ?: return@launch
                    val userPost = viewModel.getUserPost(userPostId) ?: return@launch
                    withContext(Dispatchers.Main) {
                        openUserPostProducts(this@MainActivity, userPost)
                    }
                }
            }
            getString(R.string.app_host_referral) -> {
                // As with transactions, the wallet tab is set first and the invite screen opens on
                // top of it.
                viewModel.showWallet()
                openInviteFriends()
            }
        }
    }

}
