/*
 * A RecyclerView adapter lists Compliance policies, each with an acknowledgement checkbox and a
 * collapsible body. Each policy's UI state lives in a Bundle in the state map, keyed by policy
 * name, holding "is_checked" and "body_expanded". The view holder reports check changes and
 * read-more clicks through PolicyStateChange. The adapter records them in the map, and later binds
 * rebuild the views from it. After each check change the adapter tests whether every listed policy
 * is checked and, if so, notifies the PolicyAcceptListener. saveState and restoreState carry the
 * map through a Bundle.
 */
package com.welneza.android.core.policy

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.welneza.android.core.R
import com.welneza.android.core.models.Compliance
import java.util.Locale

class Adapter : RecyclerView.Adapter<Adapter.PolicyVHolder>(), PolicyStateChange {

    private var policyAcceptListener: PolicyAcceptListener? = null
    private var data = listOf<Compliance>()
    /**
     * Keyed by Compliance.name, so policies that share a name also share one entry.
     */
    private var state = hashMapOf<String, Bundle>()
    private val ADAPTER_STATE_KEY = "adapter_key"

    /**
     * Stores every policy state [Bundle], tagged with its policy name under "key",
     * as a list in [outState].
     */
    fun saveState(outState: Bundle) {
        // The "key" entry is written into the live state bundles themselves, so they keep it after
        // saving.
        val statebundles = arrayListOf<Bundle>()
        state.forEach {
            it.value.putString("key", it.key)
            statebundles.add(it.value)
        }
        outState.putParcelableArrayList(ADAPTER_STATE_KEY, statebundles)
    }

    fun restoreState(saved: Bundle) {
        // Throws if no list was saved under ADAPTER_STATE_KEY, so pass only a Bundle that went
        // through saveState. Entries are merged into the existing map; entries not in the saved
        // list remain.
        val statebundles = saved.getParcelableArrayList<Bundle>(ADAPTER_STATE_KEY)!!
        statebundles.forEach {
            state[it.getString("key")!!] = it
        }
        notifyDataSetChanged()
    }

    /**
     * The state map is not cleared, so a policy in the new list whose name matches an old one
     * keeps its checked and expanded state.
     */
    fun swapData(data: List<Compliance>) {
        this.data = data
        this.notifyDataSetChanged()
    }

    fun setPolicyAcceptListener(listener: PolicyAcceptListener) {
        this.policyAcceptListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PolicyVHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.policy_list_item, parent, false)
        return PolicyVHolder(view)
    }

    override fun getItemCount(): Int = data.size

    override fun onBindViewHolder(holder: PolicyVHolder, position: Int) {
        holder.setChangeListener(this)
        // The position stored as the tag is copied by bind onto the checkbox and read-more views.
        // Their callbacks read it back as the index into data.
        holder.itemView.tag = position
        // The state is null for a policy never touched. Bind then shows it unchecked and
        // collapsed.
        holder.bind(state[data[position].name], data[position])
    }

    /**
     * Acceptance is only tested once every listed policy has a state entry. For example, with 3
     * policies and only 2 touched, the sizes differ and the method returns. The listener can fire
     * again on any later check change while all remain checked.
     */
    private fun checkPoliciesAccepted() {
        if (data.size != state.size) {
            return
        }
        var isAcknowledged = true
        data.forEach {
            // A policy with no "is_checked" value counts as unchecked.
            isAcknowledged = isAcknowledged && (state[it.name]?.getBoolean("is_checked") ?: false)
        }
        if (isAcknowledged) {
            policyAcceptListener?.onPoliciesAccepted()
        }
    }

    override fun onComplianceChecked(id: Int, checked: Boolean) {
        val compliance = data[id]
        val s = state[compliance.name] ?: Bundle()
        s.putBoolean("is_checked", checked)
        state[compliance.name] = s
        checkPoliciesAccepted()
    }

    /**
     * The first click sets body_expanded to true, and each later click flips it. The holder has
     * already changed its own views; this entry lets the next bind restore them.
     */
    override fun onClickReadMore(id: Int, tocName: String?) {
        val compliance = data[id]
        val s = state[compliance.name] ?: Bundle()
        if (!s.containsKey("body_expanded")) {
            s.putBoolean("body_expanded", true)
        } else {
            s.putBoolean("body_expanded", !s.getBoolean("body_expanded"))
        }
        state[compliance.name] = s
    }

    inner class PolicyVHolder(view: View) : RecyclerView.ViewHolder(view),
        View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

        private var listener: PolicyStateChange? = null

        private val tvPolicyAck = view.findViewById<TextView>(R.id.tv_policy_ack)
        private val tvPolicyCheck = view.findViewById<CheckBox>(R.id.cb_policy_check)
        private val tvPolicyBody = view.findViewById<TextView>(R.id.tv_policy_body)
        private val tvPolicyReadMore = view.findViewById<TextView>(R.id.tv_policy_readmore)
        private val tvPolicyBodyParent = view.findViewById<View>(R.id.ns_policy_body_parent)

        fun setChangeListener(listener: PolicyStateChange) {
            this.listener = listener
        }

        /**
         * Assigned at the start of bind, before the click and check listeners are attached.
         */
        private lateinit var obj: Compliance

        override fun onClick(v: View) {
            when (v.id) {
                R.id.tv_policy_readmore -> {
                    // The toggle is driven by the label text, so these literals must match the
                    // ones bind sets.
                    if (tvPolicyReadMore.text == "Read More") {
                        tvPolicyReadMore.text = "Hide Policy"
                        tvPolicyBodyParent.visibility = VISIBLE
                    } else if (tvPolicyReadMore.text == "Hide Policy") {
                        tvPolicyReadMore.text = "Read More"
                        tvPolicyBodyParent.visibility = GONE
                    }
                    // Passes the policy link only when there is no body text; otherwise it passes
                    // null.
                    if (obj.body.isNullOrEmpty()) {
                        listener?.onClickReadMore(v.tag as Int, obj.link)
                    } else {
                        listener?.onClickReadMore(v.tag as Int, null)
                    }
                }

                else -> throw NotImplementedError("${PolicyVHolder::class.java.simpleName} view click not handled")
            }
        }

        override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
            when (buttonView.id) {
                R.id.cb_policy_check -> {
                    listener?.onComplianceChecked(buttonView.tag as Int, tvPolicyCheck.isChecked)
                    // Checking the box while the body is open collapses it by simulating a
                    // read-more click, which also flips body_expanded in the adapter state.
                    if (isChecked && tvPolicyBodyParent.visibility == VISIBLE) {
                        tvPolicyReadMore.performClick()
                    }
                }
                else -> throw NotImplementedError("${PolicyVHolder::class.java.simpleName} view check not handled")
            }
        }

        /**
         * The listener is attached before isChecked is assigned. So when bind changes the checkbox
         * state, onCheckedChanged fires and writes the value back into the adapter state.
         */
        fun bind(s: Bundle?, compliance: Compliance) {
            obj = compliance
            tvPolicyReadMore.setOnClickListener(this)
            tvPolicyReadMore.tag = itemView.tag
            tvPolicyCheck.setOnCheckedChangeListener(this)
            tvPolicyCheck.tag = itemView.tag
            // The acknowledgement text is looked up under the English language code; it is null if
            // the map has no such entry.
            tvPolicyAck.text = compliance.ackMsg[Locale.ENGLISH.language]
            if (!compliance.body.isNullOrEmpty()) {
                tvPolicyBody.text = Html.fromHtml(compliance.body!!)
                tvPolicyReadMore.visibility = VISIBLE
            } else {
                tvPolicyReadMore.visibility = GONE
            }
            // Holders are recycled, so the views are reset to collapsed before any saved state is
            // applied.
            tvPolicyBodyParent.visibility = GONE
            tvPolicyReadMore.text = "Read More"
            if (s == null) {
                tvPolicyCheck.isChecked = false
            }
            if (s != null) {
                tvPolicyCheck.isChecked = s.getBoolean("is_checked")
                // Without a "body_expanded" entry the body stays collapsed, as reset above.
                if (s.containsKey("body_expanded")) {
                    tvPolicyBodyParent.visibility = if (s.getBoolean("body_expanded")) {
                        tvPolicyReadMore.text = "Hide Policy"
                        VISIBLE
                    } else {
                        tvPolicyReadMore.text = "Read More"
                        GONE
                    }
                }
            }
        }
    }
}
