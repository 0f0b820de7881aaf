package by.sydetro.android.troika.app.history

import by.sydetro.android.troika.troikasdk.db.data.GroupedHistoryItem
import by.sydetro.android.troika.troikasdk.db.data.HistoryItem
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup

/**
 * One row of the history and trip lists: the group's first entry is the row, the other entries of
 * the group are its children.
 */
class ExpandableHistoryGroup(val groupItem: GroupedHistoryItem) : ExpandableGroup<HistoryItem>("", groupItem.items)
