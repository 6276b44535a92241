/*
 * Prints an order receipt on a thermal printer. printNote resets the printer, prints the tenant
 * name centred in a larger font, then the order number and date between dividers, the customer and
 * payment lines, and a centred paid notice. It then hands off to printTable1 for the item and
 * totals tables and cuts the paper once both are printed. The static PrinterConstants.paperWidth
 * (384, 576 or 724) sets every divider length and column width, so it must be set before printing.
 */
package com.lanbedex.selfserviceorder.printer;

import com.lanbedex.selfserviceorder.bean.ItemBean;
import com.lanbedex.selfserviceorder.entity.PrintLabelEntity;
import com.printer.sdk.PrinterConstants;
import com.printer.sdk.PrinterInstance;
import com.printer.sdk.Table;

public class PrintLablel {

    /**
     * initPrinter comes first so that font and alignment settings left over from an earlier job do
     * not carry into this receipt.
     */
    public static void printNote(PrinterInstance myPrinter, PrintLabelEntity taskEntity) {
        myPrinter.initPrinter();
        myPrinter.setPrinter(1, 2);

        // The divider and order lines are collected here and go out in one printText call at the
        // left-aligned normal font set just above.
        StringBuffer sb = new StringBuffer();
        myPrinter.setPrinter(13, 1); //居中
        myPrinter.setFont(0,1,1,1,0);
        myPrinter.printText(taskEntity.getTenantName() + "\n");
        myPrinter.setPrinter(13, 0); //居左
        myPrinter.setFont(0, 0, 0, 0, 0);
        // Divider length follows the paper width in dots; a width other than the three listed adds
        // no divider line.
        if (PrinterConstants.paperWidth == 384) {//打印机宽度
            sb.append("---------------" + "\n");
        } else if (PrinterConstants.paperWidth == 576) {
            sb.append("--------------------------------" + "\n");
        } else if (PrinterConstants.paperWidth == 724) {
            sb.append("--------------------------------------------------" + "\n");
        }
        sb.append("订单编号：" + taskEntity.getOrderNum() + "\n");
        sb.append("下单日期：" + taskEntity.getTime()  + "\n");
        if (PrinterConstants.paperWidth == 384) {
            sb.append("---------------" + "\n");
        } else if (PrinterConstants.paperWidth == 576) {
            sb.append("--------------------------------" + "\n");
        } else if (PrinterConstants.paperWidth == 724) {
            sb.append("--------------------------------------------------" + "\n");
        }
        myPrinter.printText(sb.toString());
        myPrinter.setFont(0, 1, 1, 0, 0);
        myPrinter.printText("客户：" + taskEntity.getNickName() + "\n");
        myPrinter.printText("付款方式：全款" + "\n");
        myPrinter.setPrinter(13, 1); //居中
        myPrinter.setFont(0, 1, 1, 0, 0);
        myPrinter.printText("已付款" + "\n");
        if (PrinterConstants.paperWidth == 384) {
            sb.append("---------------" + "\n");
        } else if (PrinterConstants.paperWidth == 576) {
            sb.append("--------------------------------" + "\n");
        } else if (PrinterConstants.paperWidth == 724) {
            sb.append("--------------------------------------------------" + "\n");
        }
        myPrinter.setPrinter(13, 0); //居左
        // The item and totals section is printed before the cut, so the cut falls below the
        // payable line.
        printTable1(myPrinter, taskEntity);

        myPrinter.cutPaper(66, 50);
    }

    /**
     * Prints a three-column item table followed by a two-column label and value table of totals,
     * each framed by width-matched dividers.
     */
    public static void printTable1(PrinterInstance myPrinter,  PrintLabelEntity taskEntity) {
        myPrinter.setPrinter(13, 1); //居中
        myPrinter.setFont(0, 0, 0, 0, 0);//所有字符大小重置
        if (PrinterConstants.paperWidth == 384) {
            myPrinter.printText("---------------" + "\n");
        } else if (PrinterConstants.paperWidth == 576) {
            myPrinter.printText("--------------------------------" + "\n");
        } else if (PrinterConstants.paperWidth == 724) {
            myPrinter.printText("--------------------------------------------------" + "\n");
        }
        Table table = null;//数组中的个数为列数
        if (PrinterConstants.paperWidth == 384) {
            // Each array entry is one column width, with a count matching the three header fields:
            // 14+14+14 for 384 dots, 18+9+9 for 576, and 22+11+11 for 724, so the name column gets
            // the extra room on wider paper.
            table = new Table("商品;数量;单价", ";", new int[]{14, 14, 14});
        } else if (PrinterConstants.paperWidth == 576) {
            table = new Table("商品;数量;单价", ";", new int[]{18, 9, 9});
        } else if (PrinterConstants.paperWidth == 724) {
            table = new Table("商品;数量;单价", ";", new int[]{22, 11, 11});
        }
        // Each item becomes one row of name, quantity and sale price joined by the table's ";"
        // separator; an empty item list prints only the header.
        for (ItemBean itemBean : taskEntity.getItems()) {
            table.addRow(itemBean.getName() + ";" + itemBean.getQuantity() + ";" + itemBean.getSalePrice());
        }
        myPrinter.printTable(table);
        if (PrinterConstants.paperWidth == 384) {
            myPrinter.printText("---------------" + "\n");
        } else if (PrinterConstants.paperWidth == 576) {
            myPrinter.printText("--------------------------------" + "\n");
        } else if (PrinterConstants.paperWidth == 724) {
            myPrinter.printText("--------------------------------------------------" + "\n");
        }
        myPrinter.printText("   " + "\n");
        // The header string holds only separators, so this table prints label and value rows
        // without column titles.
        Table table2 = null;//数组中的个数为列数
        if (PrinterConstants.paperWidth == 384) {
            table2 = new Table(";;", ";", new int[]{14, 14});
        } else if (PrinterConstants.paperWidth == 576) {
            table2 = new Table(";;", ";", new int[]{18, 18});
        } else if (PrinterConstants.paperWidth == 724) {
            table2 = new Table(";;", ";", new int[]{22, 22});
        }
        myPrinter.setPrinter(13, 0);//居左
        // Each row pairs a label with its value, adding a "件" suffix to the count and "-￥" to the
        // two deduction rows.
        table2.addRow("商品件数;" +taskEntity.getCount()+"件"+ ";");
        table2.addRow("商品总额;￥" + taskEntity.getProductMoney() + ";");
        table2.addRow("商品优惠;-￥" + taskEntity.getDiscountDisparity() + ";");
        table2.addRow("美币抵扣;-￥" + taskEntity.getPaidAccountMoney() + ";");
        table2.addRow("应付;￥" + taskEntity.getPayableMoney() + ";");
        myPrinter.printTable(table2);
        // Blank lines feed the totals clear of the printer head before printNote cuts the paper.
        myPrinter.printText("\n\n");
    }


    /**
     * Instance entry point that delegates to the static printNote.
     */
    public void doPrint(PrinterInstance mPrinter, PrintLabelEntity taskEntity) {
        // 打印清单
        printNote(mPrinter, taskEntity);
    }
}
