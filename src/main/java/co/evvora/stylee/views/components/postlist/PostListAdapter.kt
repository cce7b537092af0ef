/*
 * Adapts a list of posts into a RecyclerView feed, choosing a layout per post from its picture
 * ratio. Callers load data through replacePosts, and binding asks for the next page once the feed
 * nears its end. When a row is attached, pinch zoom is set up on its photo and, until
 * hasAlreadySlide returns true, a shared page listener is added to its product pager. Detaching
 * removes both, so the zoom and listener stay tied to the rows that are attached.
 */
package co.evvora.stylee.views.components.postlist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import co.evvora.data.entities.Post
import co.evvora.stylee.R
import co.evvora.stylee.views.components.follow.FollowInterface
import co.evvora.stylee.views.components.like.LikeInterface

import com.ablanco.zoomy.Zoomy
import com.ablanco.zoomy.TapListener
import com.ablanco.zoomy.ZoomListener

class PostListAdapter(
        private val fragment: PostsFragment,
        private val getNextPosts: () -> Unit,
        private val moreDetail: (Post, Int) -> Unit,
        private val onPostPhotoClick: (Long, Boolean) -> Unit,
        private val onPostPhotoZoom: (Long) -> Unit,
        private val onPostProductSlide: () -> Unit,
        private val hasAlreadySlide: () -> Boolean,
        private val onMenuClick: (Post, View) -> Unit,
        private val showMenu: Boolean,
        private val likeInterface: LikeInterface,
        private val followInterface: FollowInterface
) : RecyclerView.Adapter<PostViewHolder>() {

    /**
     * The only backing store, indexed by adapter position in every override.
     */
    private val posts: MutableList<Post> = mutableListOf()

    var displayAsList = false

    init {
        // Stable ids come from each post's id, so ids in the list should be unique.
        setHasStableIds(true)
    }

    private fun clearPosts() {
        posts.clear()
        notifyDataSetChanged()
    }

    fun replacePosts(newPosts: List<Post>) {
        // The full reset is announced first, then the new items as one insert of newPosts.size
        // items from position 0.
        clearPosts()
        this.posts.addAll(newPosts)
        notifyItemRangeInserted(0, newPosts.size)
    }

    // OVERRIDES

    override fun getItemCount() = posts.size

    override fun getItemId(position: Int) = posts[position].id

    /**
     * The numbers match the layouts picked in onCreateViewHolder; any other or null ratio falls to
     * 3 and the default layout.
     */
    override fun getItemViewType(position: Int): Int {
        return when (posts[position].pictureRatio) {
            "portrait" -> 1
            "landscape" -> 2
            else -> 3
        }
    }

    override fun onBindViewHolder(holder: PostViewHolder, position: Int) {
        // With 20 posts, binding position 16 triggers the fetch; with fewer than 4 posts no
        // position matches, so it never fires from here.
        if (position == posts.size - 4) {
            // Get more posts when there are only 4 left in the feed
            getNextPosts()
        }
        holder.bindPost(posts[position], displayAsList, position, onMenuClick)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PostViewHolder {
        return PostViewHolder(
                LayoutInflater.from(parent.context).inflate(
                        when (viewType) {
                            1 -> R.layout.item_post_list_portrait
                            2 -> R.layout.item_post_list_landscape
                            else -> R.layout.item_post_list
                        },
                        parent,
                        false
                ),
                fragment,
                moreDetail,
                onPostPhotoClick,
                showMenu,
                likeInterface,
                followInterface
        )
    }

    override fun onViewAttachedToWindow(holder: PostViewHolder) {
        Zoomy.Builder(fragment.activity).apply {
            this.enableImmersiveMode(false)
            this.target(holder.itemView.findViewById<ImageView>(R.id.postImageView))
            this.tapListener(object : TapListener {
                override fun onTap(view: View) {
                    // The item view's tag is read as an Int index into posts to find the tapped
                    // post's id.
                    holder.toggleProducts(posts[holder.itemView.tag as Int].id, false)
                }
            })
            this.zoomListener(object : ZoomListener {
                override fun onViewStartedZooming(view: View) {
                    onPostPhotoZoom(posts[holder.itemView.tag as Int].id)
                }

                override fun onViewEndedZooming(view: View) {}
            })
        }.register()

        // Once a slide has been reported, newly attached rows no longer get the listener.
        if (!hasAlreadySlide()) {
            holder.itemView.findViewById<ViewPager2>(R.id.productsViewPager).registerOnPageChangeCallback(pageChangeListener)
        }
    }

    override fun onViewDetachedFromWindow(holder: PostViewHolder) {
        Zoomy.unregister(holder.itemView.findViewById<ImageView>(R.id.postImageView))

        // Runs on every detach, whether or not attach registered the listener.
        holder.itemView.findViewById<ViewPager2>(R.id.productsViewPager).unregisterOnPageChangeCallback(pageChangeListener)
    }

    private val pageChangeListener = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels)
            // onPageScrolled fires on each scroll frame, so this can call onPostProductSlide many
            // times while page 1 is the leftmost visible page.
            if (position == 1) {
                onPostProductSlide()
            }
        }
    }

}
