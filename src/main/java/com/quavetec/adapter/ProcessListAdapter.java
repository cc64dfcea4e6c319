package com.quavetec.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavetec.R;
import com.quavetec.bean.processreport.Process;
import com.quavetec.utils.Utilities;

import java.util.List;

/** One row a process: its name and its duration. */
public class ProcessListAdapter extends RecyclerView.Adapter<ProcessListAdapter.ProcessViewHolder> {
    private final Context mContext;
    private final List<Process> processList;

    public ProcessListAdapter(Context context, List<Process> processList) {
        mContext = context;
        this.processList = processList;
    }

    @Override
    public ProcessViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.process_list_item, parent, false);
        return new ProcessViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ProcessViewHolder holder, int position) {
        Process process = processList.get(position);
        holder.txtProcessName.setText(process.getSystemProcess());
        holder.txtProcessDuration.setText(Utilities.getFormattedTime(Float.parseFloat(process.getDuration())));
    }

    @Override
    public int getItemCount() {
        return processList.size();
    }

    static class ProcessViewHolder extends RecyclerView.ViewHolder {
        final TextView txtProcessName, txtProcessDuration;

        ProcessViewHolder(View itemView) {
            super(itemView);
            txtProcessName = itemView.findViewById(R.id.txt_process_name);
            txtProcessDuration = itemView.findViewById(R.id.txt_process_duration);
        }
    }
}
