/*
 * Holds one page of a user's prizes together with a QR code url. pageInfo is created eagerly, so
 * it is never null, and it starts with an empty result list.
 */
package cn.calnovo.karaoke.box.model.net

class MyPrizeBean {
    var pageInfo= MyPrizePageInfoBean()
    var qrCodeUrl=""
    class MyPrizePageInfoBean{
        /**
         * The numeric paging fields use -1 to mean unset, and both page flags start false.
         */
        var currentPage =-1
        var pageSize =-1
        var firstPage =false
        var lastPage =false
        var pageCount =-1
        var totalCount =-1
        var result = ArrayList<MyPrizeItemBean>()
        override fun toString(): String {
            return "MyPrizePageInfoBean(currentPage=$currentPage, pageSize=$pageSize, firstPage=$firstPage, lastPage=$lastPage, pageCount=$pageCount, totalCount=$totalCount, result=$result)"
        }
    }

    class MyPrizeItemBean{
        /**
         * Ids, times and the ticket are Long values that default to -1L, and type defaults to -1.
         */
        var id =-1L
        var drawTime =-1L
        var prizeName =""
        var beginTime =-1L
        var endTime =-1L
        var type =-1
        var ticket =-1L
        override fun toString(): String {
            return "MyPrizeItemBean(id=$id, drawTime=$drawTime, prizeName='$prizeName', beginTime=$beginTime, endTime=$endTime, type=$type, ticket=$ticket)"
        }
    }
}
