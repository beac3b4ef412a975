package com.lanvotor.param;

import com.lanvotor.annotation.FilePath;

public class ParamUploadFile {
    //文件路径注解
    @FilePath
    public String file; //使用示例：ParamUploadFile autoParam = new ParamUploadFile();
                        //提交时，autoParam被转换为MultipartBody，
                        //autoParam.file对应的file在MultipartBody中，
                        //file提交的提交参数名为file
                        //file的提交参数值为实际文件在本地设备上的绝对路径
    public int source;
}
