/*
 * One page of purchase records with paging flags and a total; result starts as an empty list
 * rather than null.
 */
package cn.calnovo.karaoke.box.model.net

/**
 * 购买记录分页.
 */
class PurchaseRecordBean {
    var firstPage: Boolean = false
    var lastPage: Boolean = false
    var totalCount: Int = 0
    var result: MutableList<Result> = ArrayList()

    class Result {
        var type: Int = 0
        var productName: String? = null
        var createTime: String? = null
        var account: String? = null
        var orderNo: String? = null
        var vipDeadline: String? = null
    }

}
