/*
 * Shows a post passed in the intent under USER_POST: its picture, its influencer's name and
 * avatar, and a list of its products. The ViewModel, the post and the adapter are each created
 * lazily on first use. Tapping the influencer row first records an analytics event through the
 * ViewModel, then passes the profile URL to openInstagram.
 */
package co.evvora.stylee.views.post_user_products

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import co.evvora.data.entities.Influencer
import co.evvora.data.entities.Post
import co.evvora.stylee.R
import co.evvora.stylee.base.BaseActivity
import co.evvora.stylee.extensions.loadCircle
import co.evvora.stylee.extensions.loadSquareFromCache
import co.evvora.stylee.openInstagram
import kotlinx.android.synthetic.main.activity_post_user_products.*

class UserPostProductsActivity : BaseActivity() {

    private val viewModel by lazy { ViewModelProvider(this, UserPostProductsViewModelFactory()).get(UserPostProductsViewModel::class.java) }
    private val userPost by lazy { intent.getParcelableExtra<Post>("USER_POST") }
    // A null post or a null product list both become an empty list, which the adapter shows as its
    // single placeholder row.
    private val adapter by lazy { userPost?.products.orEmpty().let(::UserPostProductsAdapter) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_post_user_products)

        backButton.setOnClickListener { onBackPressed() }

        // If the intent carries no post, only the back button is wired, and the list is never
        // given an adapter.
        userPost?.let { userPost ->

            postUserImageView.loadSquareFromCache(userPost.pictureUrl)

            userPost.influencer.let { influencer ->
                postInfluencerTextView.text = influencer?.username.orEmpty()
                influencer?.pictureUrl?.let { pictureUrl ->
                    postInfluencerImageView.loadCircle(pictureUrl)
                }
                // The row gets a click handler only when an influencer exists, so a post without
                // one shows a blank name and a row that does nothing when tapped.
                if (influencer != null) {
                    postInfluencerContainer.setOnClickListener { openInfluencerPage(influencer) }
                }
            }

            postUserProductsRecyclerView.layoutManager = LinearLayoutManager(this)
            postUserProductsRecyclerView.adapter = adapter
        }
    }

    private fun openInfluencerPage(influencer: Influencer) = with(influencer) {
        viewModel.trackInfluencer(this)
        openInstagram(influencer.profileUrl)
    }
}
